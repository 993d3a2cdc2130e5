/*
 * Handles a column push: process starts a background article sync for the column, fills the title,
 * content and column id, and records the push in the reminder list. handle then calls
 * showNotification, which reads those fields. The sync runs through ColumnTask on a new thread, so
 * process returns before it finishes.
 */
package cn.evledex.push.remind;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evledex.framework.upload.impl.UploadThread;
import cn.evledex.push.NM;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import cn.evledex.subscribe.plugin.biz.cache.model.ItemListParams;
import cn.evledex.subscribe.plugin.biz.sync.ArticleSyncTask;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.RemindUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ColumnRemind extends RemindTask {
	public ColumnRemind(Context context) {
		super(context);
	}

	/**
	 * Returns the periodicalId of the first article in the last ColumnArticles group, or 0 when
	 * the list is empty; loadColumn uses it as the current item id.
	 */
	private double lastValue(List<ColumnArticles> mag_item_list) {
		double ret = 0, temp = 0;
		int length = mag_item_list.size();
		if (length != 0) {
			temp = mag_item_list.get((length - 1)).articles.get(0).periodicalId;
			ret = temp;
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * DecimalFormat rounds half-even before parsing, so 12.5 gives 12 and 13.5 gives 14; results
	 * beyond int range make parseInt throw.
	 */
	private int formatInt(double valnum) {
		DecimalFormat df = new DecimalFormat("#");
		return Integer.parseInt(df.format(valnum));
	}

	/**
	 * Prefers the stored magazine title for the column; a missing record or an empty title falls
	 * back to currTitle.
	 */
	private String getColumnTitle(int columnId, String currTitle) {
		SubscribeDbManager manager = new SubscribeDbManager(context);
		SubscribeInfo mag = manager.getMagazineById(columnId);
		if (mag != null && !TextUtils.isEmpty(mag.title))
			return mag.title;
		return currTitle;
	}

	private List<ColumnArticles> queryItems(int columnId, double value,
			int num) {
		ArticleCache cache = new ArticleCache(context);
		return cache.queryArticles(columnId, value, num);
	}

	/**
	 * Queries the cache with value 0 and count 1 and takes the last periodical id found (0 if
	 * none). It then asks the sync task for one item for the session user, with an empty old-id
	 * list. ColumnTask runs the UploadThread on a new thread, so this call does not wait for the
	 * sync.
	 */
	private void loadColumn(int columnId) {
		List<ColumnArticles> mag = queryItems(columnId, 0, 1);
		ItemListParams para = new ItemListParams();
		para.userName = SessionUserPrefs.getSessionUserName(context);
		para.columnId = columnId;
		para.itemCurrentId = formatInt(lastValue(mag));
		para.itemCount = 1;
		para.itemOldIdList = "";
		UploadThread uploadthread = new UploadThread(new ArticleSyncTask(
				context, new ColumnCallback(this), para));
		Thread thread = new Thread(new ColumnTask(this, uploadthread));
		thread.start();
	}

	/**
	 * Both the category and the package are the app's own package name, so the broadcast only
	 * reaches receivers in this app.
	 */
	public Intent buildOpenIntent(Context context, String action, int type,
			int columid, int itemid) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("Remind.Type", type);
		intent.putExtra("Remind.ColumnId", columid);
		intent.putExtra("Remind.itemId", itemid);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}

	/**
	 * Column id of the last push handled by process; showNotification sends it as the item id and
	 * as the Article's itemId.
	 */
	private int lastColumnId;

	public Intent buildInfoIntent(Context context, String action, int type,
			Article article) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("Remind.Type", type);
		intent.putExtra("Remind.Info", article);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}

	@Override
	public void showNotification() {
		int magRadarIcon = 2130838186;
		NM magAlert = new NM(context,
				magRadarIcon, "");
		PendingIntent openIntent = null;
		openIntent = magAlert
				.createBroadcastIntent(
						buildOpenIntent(context,
								"cn.evledex.action.NOTIFICATION_OPEND", type,
								columnId, lastColumnId), 2);
		PendingIntent cancelIntent = null;

		cancelIntent = magAlert.createBroadcastIntent(
				RemindUtils.createRemindIntent(context,
						"cn.evledex.action.NOTIFICATION_CANCEL", type),
				2);

		magAlert.showAlert(title, content, 2130838046,
				openIntent, cancelIntent);
		// process sets type to 3 for pushes of type 1 or 2, so those pushes reach this type 3
		// branch; types 1 and 2 toggle one notification id and type 3 another.
		if (type == 1) {
			magAlert.setNotificationVisible(
					4100, enabled);
		} else if (type == 3) {
			// The column id fills columnId and bizId, and through lastColumnId also itemId.
			Article article = new Article();
			article.columnId = columnId;
			article.bizId = columnId;
			article.itemId = lastColumnId;
			article.title = title;
			article.content = content;
			PendingIntent infoIntent = magAlert
					.createBroadcastIntent(
							buildInfoIntent(context,
									"cn.evledex.action.NOTIFICATION_OPEND",
									type, article),
							2);
			magAlert.setNotificationVisible(
					4099, enabled);
		} else if (type == 2) {
			magAlert.setNotificationVisible(
					4100, enabled);
		}
		RemindUtils.sendMessage(83886080);
	}

	/**
	 * Passes the single columnid from values to deleteSubscribes, with false as its second
	 * argument.
	 */
	public void deleteColumns(ContentValues values) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(values.getAsInteger("columnid"));
		SubscribeDbAdapter adapter = new SubscribeDbAdapter(context);
		adapter.deleteSubscribes(list, false);
	}

	@Override
	public int process(RemindInfo ri) {
		loadColumn(ri.detail.content.columnId);

		ContentValues values = new ContentValues();
		values.put("columnid",ri.detail.content.columnId);

		try {
			values.put("title",decodeText(ri.detail.content.title));
			values.put("content",decodeText(ri.detail.content.content));
		} catch (Exception e) {
			e.printStackTrace();
		}

		values.put("type", ri.detail.type);

		int remindType = values.getAsInteger("type");
		// Only push types 1 and 2 switch the notification type to 3; other types leave type
		// unchanged.
		if (remindType == 1 || remindType == 2) {
			this.setType(3);
		}

		// The notification title prefers the stored column title; the decoded push title becomes
		// the notification text.
		String title = getColumnTitle(values.getAsInteger("columnid"),decodeText(ri.detail.content.title));
		this.setTitle(title);
		this.setContent(values.getAsString("title"));
		this.setColumnId(values.getAsInteger("columnid"));
		lastColumnId = values.getAsInteger("columnid");
		// The reminder list's row: the push's type (1 column, 2 magazine), a service account (category
		// 2000000000, which queryColumnInfo keeps in url) as 3, counting the pushes for that id until
		// its row is opened.
		SubscribeInfo column = new SubscribeDbManager(context).getMagazineById(lastColumnId);
		int listType = column != null && "2000000000".equals(column.url) ? 3 : remindType;
		NumberRecordDao reminders = new NumberRecordDao(context);
		values.put("type", listType);
		// The stored count is one more than what is already recorded for this column, so 2 becomes
		// 3.
		values.put("number", reminders.getNumberByColumn(lastColumnId) + 1);
		values.put("time", System.currentTimeMillis());
		reminders.upsertByType(listType, values);
		// Counts the pushed item on the column's badge once its values have been read.
		this.deleteColumns(values);

		values.clear();
		return 1;
	}
}
