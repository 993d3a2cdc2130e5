package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.global.MessageFactory;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.model.SubscribeSort;
import cn.evledex.subscribe.offline.bean.SubscribeItem;
import cn.evledex.subscribe.request.SubscribeRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The subscribe table: which columns and magazines the account has subscribed to (state 0
 * subscribed, 1 unsubscribed; sync 1 once the server knows). Local changes are sent to the server
 * on a thread of their own; results go out through MessageDispatcher as 65539 (relation synced),
 * 65540 (subscribed) and 65541 (unsubscribed).
 */
public class SubscribeDbAdapter {

	SubscribeDao dao;
	Context context;

	public SubscribeDbAdapter(Context context) {
		this.context = context;
		dao = new SubscribeDao(context);
	}

	public ColumnInfo2 getSubscribeById(int columnId) {
		dao.openDatabase();
		try {
			return dao.getSubscribe(columnId);
		} finally {
			dao.close2();
		}
	}

	public ColumnInfo2 getColumn(int columnId) {
		return getSubscribeById(columnId);
	}

	/**
	 * A column, or else a magazine (its fee type as rank, its charge as modifyDate). A subscription's
	 * result reads it on the request's thread while markSubscribed may run for a second tap: both
	 * open and close the one database of dao, so they are synchronized.
	 */
	public synchronized SubscribeInfo getSubscribeColumn(int columnId) {
		dao.openDatabase();
		try {
			SubscribeInfo column = dao.queryColumnInfo(columnId);
			return column != null ? column : dao.getMagazine(columnId);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Every subscribed column and magazine for the offline settings: name, offline flag as newCount,
	 * id as type, kind (0 column, 1 magazine) as count.
	 */
	public List<SubscribeInfo> getAllSubscribes() {
		List<SubscribeItem> subscribes;
		dao.openDatabase();
		try {
			subscribes = dao.getAllSubscribeItems();
		} finally {
			dao.close2();
		}
		List<SubscribeInfo> list = new ArrayList<SubscribeInfo>();
		if (subscribes != null) {
			for (SubscribeItem subscribe : subscribes) {
				SubscribeInfo info = new SubscribeInfo();
				info.name = subscribe.getName();
				info.newCount = subscribe.getOfflineDownload();
				info.type = subscribe.getId();
				info.count = subscribe.getType();
				list.add(info);
			}
		}
		return list;
	}

	public List<SubscribeInfo> getSubscribeColumns() {
		dao.openDatabase();
		try {
			return dao.getColumns();
		} finally {
			dao.close2();
		}
	}

	public List<MagazineInfo> getSubscribeRecords() {
		dao.openDatabase();
		try {
			return dao.getMagazines();
		} finally {
			dao.close2();
		}
	}

	/**
	 * The subscribed columns marked for offline download.
	 */
	public List<DownloadItem> getCachedColumns() {
		return getOfflineItems(0);
	}

	/**
	 * The subscribed columns and magazines marked for offline download, each with its kind (0
	 * column, 1 magazine) as priority.
	 */
	public List<DownloadItem> getPendingColumns() {
		return getOfflineItems(-1);
	}

	private List<DownloadItem> getOfflineItems(int type) {
		List<DownloadItem> items = new ArrayList<DownloadItem>();
		List<SubscribeItem> subscribes;
		dao.openDatabase();
		try {
			subscribes = dao.getOfflineDownloadList();
		} finally {
			dao.close2();
		}
		if (subscribes != null) {
			for (SubscribeItem subscribe : subscribes) {
				if (type < 0 || subscribe.getType() == type) {
					DownloadItem item = new DownloadItem();
					item.setId(subscribe.getId());
					item.setName(subscribe.getName());
					item.setPriority(subscribe.getType());
					items.add(item);
				}
			}
		}
		return items;
	}

	public String getNameById(int columnId) {
		SubscribeInfo info = getSubscribeColumn(columnId);
		return info == null ? "" : info.name;
	}

	/**
	 * The column's newest item not yet read (0 when none), the item its new-content notice opens.
	 */
	public int getColumnUnreadNum(int columnId) {
		dao.openDatabase();
		try {
			Cursor cursor = dao.database.rawQuery(
					"select itemid from content_list where columnid = ? and unread = ? order by itemid desc limit 1",
					new String[] { String.valueOf(columnId), "0" });
			try {
				return cursor.moveToFirst() ? cursor.getInt(0) : 0;
			} finally {
				cursor.close();
			}
		} finally {
			dao.close2();
		}
	}

	public List<String> getSubscribeIds() {
		dao.openDatabase();
		try {
			return dao.getAllColumnIds();
		} finally {
			dao.close2();
		}
	}

	public HashMap<String, HashMap<Integer, Integer>> getSubscribeMap() {
		dao.openDatabase();
		try {
			return dao.getMaxItemIds();
		} finally {
			dao.close2();
		}
	}

	public int getSubscribeCount() {
		dao.openDatabase();
		try {
			return dao.countSubscribedRss();
		} finally {
			dao.close2();
		}
	}

	public int getUnsyncedCount() {
		dao.openDatabase();
		try {
			return dao.countMagazines();
		} finally {
			dao.close2();
		}
	}

	public int getMinIndex() {
		dao.openDatabase();
		try {
			return dao.getMinCategorySortIndex();
		} finally {
			dao.close2();
		}
	}

	public boolean isSubscribed(int columnId) {
		dao.openDatabase();
		try {
			return dao.isSubscribed(columnId);
		} finally {
			dao.close2();
		}
	}

	public boolean isSubscribedTo(String columnId) {
		try {
			return isSubscribed(Integer.parseInt(columnId));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Whether the account subscribes to a column or magazine of the category.
	 */
	public boolean isAnySubscribed(String categoryId, int type) {
		dao.openDatabase();
		try {
			return dao.isCategorySubscribed(categoryId);
		} finally {
			dao.close2();
		}
	}

	public boolean hasAnySubscribe() {
		dao.openDatabase();
		try {
			return dao.hasOfflineDownloadState();
		} finally {
			dao.close2();
		}
	}

	public boolean hasSubscribeDirty() {
		dao.openDatabase();
		try {
			return dao.hasUnsynced();
		} finally {
			dao.close2();
		}
	}

	/**
	 * Whether the subscriptions were ever synced with the server.
	 */
	public boolean hasSyncFlag() {
		dao.openDatabase();
		try {
			Cursor cursor = dao.database.rawQuery("select count(1) from subscribe where sync = ?", new String[] { "1" });
			try {
				return cursor.moveToFirst() && cursor.getInt(0) > 0;
			} finally {
				cursor.close();
			}
		} finally {
			dao.close2();
		}
	}

	public void loadSubscribes(List<MixedInfo> list, boolean orderBySort) {
		dao.openDatabase();
		try {
			dao.loadSubscriptions(list, orderBySort);
		} finally {
			dao.close2();
		}
	}

	public void loadAllSubscribes(List<MixedInfo> list) {
		dao.openDatabase();
		try {
			dao.loadSubscriptions(list);
		} finally {
			dao.close2();
		}
	}

	public void loadSubscribesByType(List<MixedInfo> list) {
		dao.openDatabase();
		try {
			dao.loadSubscribedColumns(list);
		} finally {
			dao.close2();
		}
	}

	public int updateSubscribe(ContentValues values, int columnId) {
		dao.openDatabase();
		try {
			return dao.updateSubscribe(values, columnId);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Writes the values into every subscribe row.
	 */
	public int insertSubscribe(ContentValues values) {
		dao.openDatabase();
		try {
			return dao.updateSubscribe(values);
		} finally {
			dao.close2();
		}
	}

	public void batchUpdate(HashMap<Integer, ContentValues> values) {
		dao.openDatabase();
		try {
			dao.updateSubscribes(values);
		} finally {
			dao.close2();
		}
	}

	public void saveSubscribeOrder(List<ColumnInfo2> columns) {
		dao.openDatabase();
		try {
			dao.insertSubscribes(columns);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Stores the column's offline download state: the number of items fetched by the last run.
	 */
	public void updateState(Integer columnId, int state) {
		ContentValues values = new ContentValues();
		values.put("offine_dowmload_state", state);
		updateSubscribe(values, columnId);
	}

	/**
	 * Stores the newest item id read for the column.
	 */
	public void updateSort(int columnId, int lastItemId) {
		dao.openDatabase();
		try {
			dao.updateLastItemId(columnId, lastItemId);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Puts the column in front of all others; the new order is sent with the next sync.
	 */
	public void updateSubscribeSort(Context context, int columnId) {
		ContentValues values = new ContentValues();
		values.put("categorysort", getMinIndex() - 1);
		values.put("sync", 0);
		updateSubscribe(values, columnId);
	}

	/**
	 * Ends every offline download still marked as running.
	 */
	public void clearSubscribes() {
		dao.openDatabase();
		try {
			dao.resetOfflineDownloadState();
		} finally {
			dao.close2();
		}
	}

	/**
	 * Forgets every subscription (sign-out).
	 */
	public int resetSubscribes() {
		dao.openDatabase();
		try {
			return dao.deleteAllSubscribes();
		} finally {
			dao.close2();
		}
	}

	/**
	 * Marks the columns subscribed here and sends them to the server; message 65540 carries
	 * "success" or "fail" with arg1 = position.
	 */
	public void addSubscribes(Context context, List<Integer> ids, long position, String type, boolean isRetry) {
		HashMap<Integer, Integer> orders = markSubscribed(ids);
		Message message = MessageFactory.create(65540, null, (int) position, 0);
		SubscribeRequest request = new SubscribeRequest(context, orders,
				new MagazineSubscribeCallback(this, isRetry, position, message, type, ids, context), "subcribe");
		new Thread(new SubscribeRequestTask(this, new RequestTask(request))).start();
	}

	public void addSubscriptions(Context context, List<Integer> ids, int position, String type, boolean isRetry) {
		addSubscribes(context, ids, position, type, isRetry);
	}

	/** The column lists' and detail page's unsubscribe: result in message 65541 with arg1 = position. */
	public void subscribeColumns(Context context, List<Integer> ids, int position, boolean isRetry) {
		removeSubscriptions(context, ids, position, isRetry);
	}

	/**
	 * Marks the columns unsubscribed here and sends that to the server; message 65541 carries the
	 * result with arg1 = position.
	 */
	public void removeSubscriptions(Context context, List<Integer> ids, int position, boolean notify) {
		markUnsubscribed(ids);
		Message message = MessageFactory.create(65541, null, position, 0);
		SubscribeRequest request = new SubscribeRequest(context, new ArrayList<Integer>(ids),
				notify ? new SubscribeResultCallback(this, message) : new IgnoredResultCallback(this));
		new Thread(new ActionRequestTask(this, new RequestTask(request))).start();
	}

	public void unsubscribeColumns(Context context, List<Integer> ids) {
		removeSubscriptions(context, ids, 0, true);
	}

	/**
	 * The columns' count of pushed items not yet seen (their badge on the home grid): one more for
	 * each column, or with clear back to 0.
	 */
	public void deleteSubscribes(List<Integer> ids, boolean clear) {
		dao.openDatabase();
		try {
			dao.updateRemindCount(ids, clear);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Reads the subscriptions the server holds for the account (a columnId named goes first) into the
	 * subscribe table; message 65539 tells when done.
	 */
	public void syncSubscribe(Context context, Integer columnId) {
		Message message = MessageFactory.create(65539, null, 0, 0);
		SubscribeRequest request = new SubscribeRequest(context, columnId, new SubscribeResultCallback(this, message));
		new Thread(new SubscribeRequestTask(this, new RequestTask(request))).start();
	}

	/**
	 * Sends the local changes not yet synced, then reads the server's subscriptions back.
	 */
	public void syncAndSubscribe(final Context context, final Integer columnId, final boolean notify) {
		final List<SubscribeSort> added;
		final List<Integer> removed;
		dao.openDatabase();
		try {
			added = dao.getUnsyncedSubscribes();
			removed = dao.getUnsyncedActiveColumnIds();
		} finally {
			dao.close2();
		}
		final Message message = MessageFactory.create(65539, null, 0, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (added != null && added.size() > 0) {
						HashMap<Integer, Integer> orders = new HashMap<Integer, Integer>();
						for (SubscribeSort sort : added) {
							orders.put(sort.columnId, sort.categorySort);
						}
						new RequestTask(new SubscribeRequest(context, orders, new IgnoredResultCallback(SubscribeDbAdapter.this),
								"subcribeRelationUpdate")).execute();
					}
					if (removed != null && removed.size() > 0) {
						new RequestTask(new SubscribeRequest(context, new ArrayList<Integer>(removed),
								new IgnoredResultCallback(SubscribeDbAdapter.this))).execute();
					}
					new RequestTask(new SubscribeRequest(context, columnId, notify ? new SubscribeResultCallback(
							SubscribeDbAdapter.this, message) : new IgnoredResultCallback(SubscribeDbAdapter.this))).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void startSync(Context context, Integer columnId, boolean notify) {
		syncAndSubscribe(context, columnId, notify);
	}

	/**
	 * Subscribes the columns locally (state 0, not synced), each new one in front of the others;
	 * returns the column order sent to the server.
	 */
	public synchronized HashMap<Integer, Integer> markSubscribed(List<Integer> ids) {
		HashMap<Integer, Integer> orders = new HashMap<Integer, Integer>();
		String now = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		dao.openDatabase();
		try {
			int sort = dao.getMinCategorySortIndex();
			List<ColumnInfo2> added = new ArrayList<ColumnInfo2>();
			for (Integer id : ids) {
				ColumnInfo2 column = dao.getSubscribe(id);
				if (column == null) {
					column = new ColumnInfo2();
					column.columnId = id;
					column.categorySort = --sort;
					column.subscribeTime = now;
					column.enabled = 0;
					added.add(column);
				} else {
					ContentValues values = new ContentValues();
					values.put("state", 0);
					values.put("sync", 0);
					dao.updateSubscribe(values, id);
				}
				orders.put(id, column.categorySort);
			}
			if (added.size() > 0) {
				dao.insertSubscribes(added);
			}
		} finally {
			dao.close2();
		}
		return orders;
	}

	private void markUnsubscribed(List<Integer> ids) {
		dao.openDatabase();
		try {
			for (Integer id : ids) {
				ContentValues values = new ContentValues();
				values.put("state", 1);
				values.put("sync", 0);
				dao.updateSubscribe(values, id);
			}
		} finally {
			dao.close2();
		}
	}
}
