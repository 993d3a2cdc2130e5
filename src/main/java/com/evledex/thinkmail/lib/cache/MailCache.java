/*
 * Holds per-account, in-memory overrides for the message list: column values keyed by message id,
 * column values keyed by root message id, and a sync version per message id. getInstance hands out
 * one instance per account uid from a static map, and the first caller's application context is
 * kept for every instance. FilteredCursor reads the column maps in getInt and hides a row when
 * isVersionCurrent returns true for it. putMessageValue and saveVersions send change
 * notifications; the remove methods do not. Each map is guarded by synchronizing on that map
 * itself.
 */
package com.evledex.thinkmail.lib.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.evledex.thinkmail.lib.mail.store.MessageMeta;
import com.evledex.thinkmail.lib.mail.store.MailMessage;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.provider.EmailProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailCache {
	private static Map<String, MailCache>   instances         = new HashMap<String, MailCache>();

	private static Context                  appContext;

	private String                          accountUid;

	/**
	 * 按邮件id缓存的列值
	 */
	private Map<Long, Map<String, String>>  messageValues     = new HashMap<Long, Map<String, String>>();
	/**
	 * 按根邮件id缓存的列值
	 */
	private Map<Long, Map<String, String>>  rootValues        = new HashMap<Long, Map<String, String>>();

	/**
	 * 按邮件id记录的版本，游标据此过滤邮件
	 */
	private Map<Long, Long>  syncVersions = new HashMap<Long, Long>();

	private MailCache(String accountUid) {
		this.accountUid = accountUid;
	}

	/**
	 * Class-level synchronization stops two threads asking for the same uid from creating two
	 * instances; the context argument is only used on the very first call.
	 */
	public static synchronized MailCache getInstance(String accountUid, Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
		MailCache cache = instances.get(accountUid);
		if (cache == null) {
			cache = new MailCache(accountUid);
			instances.put(accountUid, cache);
		}
		return cache;
	}

	/**
	 * 通知Email邮件在缓存中发生变化，状态变化
	 */
	private void notifyChanged() {
		// Sends a local broadcast with a fixed action, then notifies content observers of the
		// account's messages URI, built as CONTENT_URI plus account/<uid>/messages.
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("EmailProviderCache.ACTION_CACHE_UPDATED"));

		// 通知该账户邮件列表的观察者
		String baseUrl = "account/" + accountUid + "/messages";
		Uri uri = Uri.withAppendedPath(EmailProvider.CONTENT_URI, baseUrl);
		appContext.getContentResolver().notifyChange(uri, null);
	}

	public String getMessageValue(Long messageId, String column) {
		synchronized (messageValues) {
			Map<String, String> values = messageValues.get(messageId);
			return values == null ? null : values.get(column);
		}
	}

	public void saveVersions(List<MailItem> messages) {
		synchronized (syncVersions) {
			for (MailItem item : messages) {
				// Each item must be a MailMessage or the cast throws ClassCastException; a later
				// item with the same id overwrites the earlier version.
				MailMessage message = (MailMessage) item;
				long id = message.getId();
				MessageMeta messageMeta=message.getMeta();
				long version = messageMeta.getSyncVersion();
				syncVersions.put(id, version);
			}
		}
		// Runs outside the synchronized block, so the broadcast and observer notification are made
		// without holding syncVersions.
		notifyChanged();
	}

	public void removeMessageValue(List<Long> messageIds, String column) {
		synchronized (messageValues) {
			for (Long messageId : messageIds) {
				Map<String, String> values = messageValues.get(messageId);
				if (values != null) {
					values.remove(column);
					// Dropping the emptied inner map keeps messageValues free of entries for
					// messages with no cached columns.
					if (values.size() == 0) {
						messageValues.remove(messageId);
					}
				}
			}
		}
	}

	public void putMessageValue(List<Long> messageIds, String column, String value) {
		synchronized (messageValues) {
			for (Long messageId : messageIds) {
				Map<String, String> values = messageValues.get(messageId);
				if (values == null) {
					values = new HashMap<String, String>();
					messageValues.put(messageId, values);
				}
				values.put(column, value);
			}
		}
		notifyChanged();
	}

	public void removeVersions(MailItem[] messages) {
		synchronized (syncVersions) {
			for (MailItem item : messages) {
				MailMessage message=(MailMessage) item;
				long id = message.getId();
				MessageMeta messageMeta=message.getMeta();
				long version = messageMeta.getSyncVersion();
				Long current = syncVersions.get(id);
				// Only an entry still holding this exact version is removed, so a newer version
				// saved later stays in place; the Long is unboxed for a numeric comparison.
				if (current != null && current == version) {
					syncVersions.remove(id);
				}
			}
		}
	}

	public boolean isVersionCurrent(Long id, long version) {
		synchronized (syncVersions) {
			Long current = syncVersions.get(id);
			// An id with no recorded version is never current.
			return current != null && current == version;
		}
	}

	public String getRootValue(Long messageId, String column) {
		synchronized (rootValues) {
			Map<String, String> values = rootValues.get(messageId);
			return values == null ? null : values.get(column);
		}
	}


	public void removeRootValue(List<Long> messageIds, String column) {
		synchronized (rootValues) {
			for (Long messageId : messageIds) {
				Map<String, String> values = rootValues.get(messageId);
				if (values != null) {
					values.remove(column);
					if (values.size() == 0) {
						rootValues.remove(messageId);
					}
				}
			}
		}
	}

}
