/*
 * Saves fetched channel items and per-item flags for subscriptions, reading subscription details
 * through SubscribeDbManager and writing through SubscribeStore and SubscribeDbAdapter. sync is
 * the main path: it records the channel's last item id when syncState is 1, then converts and
 * inserts the channel's items. The single-row setters build ContentValues and update by _id,
 * itemid or sourcelink. channelData is set only by the two-argument constructor, and sync,
 * saveLastItemId and saveChannelItems depend on it.
 */
package cn.evledex.subscribe.manager;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.SubscribeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubscribeRepository {

	private Context context;

	private ItemListResult channelData;

	private SubscribeDbAdapter channelDao;
	private SubscribeStore subscribeStore;

	private boolean suspended = false;
	/**
	 * Starts at 1 and is never reassigned in this class, so sync always saves the last item id and
	 * every inserted article gets status 1.
	 */
	private int syncState = 1;

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH:mm:ss");

	public SubscribeRepository(Context context) {
		this.context = context;
		channelDao = new SubscribeDbAdapter(this.context);
		subscribeStore = new SubscribeStore(this.context);
	}

	public SubscribeRepository(Context context, ItemListResult channelData) {
		this.context = context;
		this.channelData = channelData;
		channelDao = new SubscribeDbAdapter(this.context);
		subscribeStore = new SubscribeStore(this.context);
	}

	public BaseEntity2 getItemById(int itemid) {
		return subscribeStore.getById(itemid);
	}

	public void sync() {
		suspend();
		if (syncState == 1) {
			saveLastItemId();
		}
		saveChannelItems();
		resume();
	}

	public void markUnread(String id) {
		ContentValues cv = new ContentValues();
		cv.put("unread", 1);
		subscribeStore.update (cv,"_id=?", new String[] { id });
	}

	public void setImagePath(String itemid, String filePath) {
		ContentValues cv = new ContentValues();
		cv.put("image_filepath", filePath);
		subscribeStore.update (cv, "itemid=?", new String[] { itemid });
	}

	/**
	 * true stores "1" with the current timestamp; false stores "0" and clears favorite_date to an
	 * empty string.
	 */
	public void setFavorite(String id, boolean fav) {
		String dateString = DateFormatUtils.formatDate(
				DateFormatUtils.dateTimeFormat, new Date(), "");
		ContentValues cv = new ContentValues();
		if (fav) {
			cv.put("favorite", "1");
			cv.put("favorite_date", dateString);
		} else {
			cv.put("favorite", "0");
			cv.put("favorite_date", "");
		}
		subscribeStore.update(cv,"_id=?", new String[] { id });
	}

	/**
	 * Returns an empty string, not null, when no subscription has this id.
	 */
	public String getSubscribeName(int id) {
		SubscribeDbManager dbManager = new SubscribeDbManager(context);
		SubscribeInfo info = dbManager.getMagazineById(id);
		if (info != null) {
			return info.name;
		}
		return "";
	}

	/**
	 * Stores the channel's total as last_item_id on the subscription row keyed by the page number.
	 */
	public void saveLastItemId() {
		int itemId = channelData.total;
		int channelid = channelData.page;

		ContentValues cv = new ContentValues();
		cv.put("last_item_id", itemId);
		channelDao.updateSubscribe(cv, channelid);
	}

	public void markUnreadBySource(String sourceUrl) {
		ContentValues cv = new ContentValues();
		cv.put("unread", 1);
		subscribeStore.update ( cv,"sourcelink=?",
				new String[] { sourceUrl });
	}

	public void saveChannelItems() {
		List<ItemInfo> list = channelData.items;

		List<PeriodicalInfo> articles = new ArrayList<PeriodicalInfo>();
		// level stays 0 when no subscription matches the page number; otherwise it takes that
		// subscription's unreadCount.
		int status = 0;
		SubscribeInfo info = new SubscribeDbManager(context)
				.getMagazineById(channelData.page);
		if (info != null) {
			status = info.unreadCount;
		}

		for (ItemInfo data : list) {
			PeriodicalInfo periodicalInfo = new PeriodicalInfo();
			periodicalInfo.periodicalId = channelData.page;
			periodicalInfo.title = data.title;
			periodicalInfo.count = data.serialId;
			periodicalInfo.icon = data.summary;
			periodicalInfo.author = data.sourcelink;
			periodicalInfo.cover = data.thumbnail;
			periodicalInfo.status = data.type;
			periodicalInfo.time = data.infosdate;
			periodicalInfo.level = status;
			// Replaces the type assigned to status above, so each article is stored with syncState
			// as its status.
			periodicalInfo.status = syncState;
			periodicalInfo.url = data.comefrom;
			articles.add(periodicalInfo);
		}
		subscribeStore.insertArticles(articles);
	}

	public void suspend() {
		suspended = true;
	}

	public void resume() {
		suspended = false;
	}
}
