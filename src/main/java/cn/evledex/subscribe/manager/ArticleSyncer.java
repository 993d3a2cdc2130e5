/*
 * Writes article rows for a channel through MagContentDao and updates single rows by item id.
 * insertItems turns each ItemInfo of the channel data into a ContentValues row and saves the whole
 * list in one call. The setters build a one- or two-column ContentValues and pass it to
 * updateContent with the item id. channelData is set only by the two-argument constructor, so
 * saveItems and insertItems need that constructor.
 */
package cn.evledex.subscribe.manager;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.model.ItemListResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleSyncer {

	private Context context;
	private ItemListResult channelData;

	private MagContentDao itemStore;

	public ArticleSyncer(Context context) {
		this.context = context;
		itemStore = new MagContentDao(this.context);
	}

	public ArticleSyncer(Context context, ItemListResult channelData) {
		this.context = context;
		this.channelData = channelData;
		itemStore = new MagContentDao(this.context);
	}

	public List<ArticleEntry> getItemsByCategory(int category) {
		return itemStore.getContentsByColumn(category);
	}

	public void saveItems() {
		insertItems();
	}

	public void setContentPath(int itemid, String content) {
		ContentValues cv = new ContentValues();
		cv.put("content_filepath", content);
		itemStore.updateContent(cv, itemid);
	}

	/**
	 * Each row starts with favorite and size at 0; columnid comes from the page number and itemid
	 * from serialId.
	 */
	public void insertItems() {
		List<ItemInfo> list = channelData.items;
		List<ContentValues> items = new ArrayList<ContentValues>();
		for (ItemInfo info : list) {
			ContentValues cv = new ContentValues();
			cv.put("columnid", channelData.page);
			cv.put("title", info.title);
			cv.put("image_url", info.thumbnail);
			cv.put("description", info.summary);
			cv.put("itemid", info.serialId);
			cv.put("pubdate", info.infosdate);
			cv.put("comefrom", info.comefrom);
			cv.put("favorite", 0);
			cv.put("size", 0);
			cv.put("is_html", info.readModel);
			items.add(cv);
		}
		itemStore.saveContents(items);
	}

	public void markUnread(int itemid) {
		ContentValues cv = new ContentValues();
		cv.put("unread", 1);
		itemStore.updateContent(cv, itemid);
	}

	/**
	 * Stores fav as given and stamps favorite_date with the current time, whatever value fav has.
	 */
	public void setFavorite(int itemid, String fav) {
		String dateString = DateFormatUtils.formatDate(
				DateFormatUtils.dateTimeFormat, new Date(), "");
		ContentValues cv = new ContentValues();
		cv.put("favorite", fav);
		cv.put("favorite_date", dateString);
		itemStore.updateContent(cv, itemid);
	}

	public ArticleEntry getItem(int itemid) {
		return itemStore.getContent(itemid);
	}

	public void setImagePath(int itemid, String filePath) {
		ContentValues cv = new ContentValues();
		cv.put("image_filepath", filePath);
		itemStore.updateContent(cv, itemid);
	}

}
