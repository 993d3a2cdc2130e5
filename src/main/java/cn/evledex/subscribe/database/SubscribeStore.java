/*
 * Wraps a SubscribeDao so that each public call opens the database, runs one or a few DAO calls,
 * and closes it in a finally block. Callers never manage the connection themselves. Read methods
 * return the DAO result unchanged. saveChannel converts a fetched ItemListResult into
 * PeriodicalInfo rows and hands them to insertArticles. replaceArticles, refreshDefault and clear
 * run several DAO calls in one session, and the order of those calls matters.
 */
package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.model.PeriodicalInfo;

import java.util.ArrayList;
import java.util.List;

public class SubscribeStore {
	
	/**
	 * Every method uses this same instance. Each opens it on entry and calls close2 in finally, so
	 * the connection is released even when the DAO call throws.
	 */
	SubscribeDao database;
	
	public SubscribeStore(Context context) {
		database = new SubscribeDao(context);
	}

	public int count() {
		database.openDatabase();
		try {
			return database.countFavoriteContent();
		} finally {
			database.close2();
		}
	}

	public List<String> getNames(int level) {
		database.openDatabase();
		try {
			return database.getOfflineImagePaths(level);
		} finally {
			database.close2();
		}
	}

	public List<ItemInfo> getSubscribeInfos(
			int category, int year) {
		database.openDatabase();
		try {
			return database.queryItemsWithoutFile(category, year);
		} finally {
			database.close2();
		}
	}

	public List<ItemInfo> getSubscribeInfosInRange(
			int category, int year, int status) {
		database.openDatabase();
		try {
			return database.getContentsWithoutDetail(category, year, status);
		} finally {
			database.close2();
		}
	}

	public List<String> getNamesByKey(String id) {
		database.openDatabase();
		try {
			return database.getExpiredImagePaths(id);
		} finally {
			database.close2();
		}
	}

	public void updateFilePath(int id, String filePath) {
		database.openDatabase();
		try {
			database.updateContentSize(id, filePath);
		} finally {
			database.close2();
		}
	}

	public void update(ContentValues values, String selection,
			String[] selectionArgs) {
		database.openDatabase();
		try {
			database.updateContent(values, selection, selectionArgs);
		} finally {
			database.close2();
		}
	}

	/**
	 * Copies each item into a PeriodicalInfo: the page number becomes periodicalId, serialId
	 * becomes count, and the category argument becomes level on every row. The list is then
	 * written by insertArticles in its own session; an empty items list simply passes an empty
	 * list on.
	 */
	public void saveChannel(ItemListResult result, int category) {
		List<ItemInfo> list = result.items;
		List<PeriodicalInfo> articles = new ArrayList<PeriodicalInfo>();
		for (ItemInfo data : list) {
			PeriodicalInfo periodicalInfo = new PeriodicalInfo();
			periodicalInfo.periodicalId = result.page;
			periodicalInfo.title = data.title;
			periodicalInfo.count = data.serialId;
			periodicalInfo.icon = data.summary;
			periodicalInfo.author = data.sourcelink;
			periodicalInfo.cover = data.thumbnail;
			periodicalInfo.time = data.infosdate;
			periodicalInfo.url = data.comefrom;
			periodicalInfo.level = category;
			articles.add(periodicalInfo);
		}
		insertArticles(articles);
	}

	public void insertArticles(List<PeriodicalInfo> list) {
		database.openDatabase();
		try {
			database.insertContentItems(list);
		} finally {
			database.close2();
		}
	}

	public BaseEntity2 getByName(String sourcelink) {
		database.openDatabase();
		try {
			return database.getContentBySourceLink(sourcelink);
		} finally {
			database.close2();
		}
	}


	public List<PeriodicalInfo> loadPage(int category) {
		database.openDatabase();
		try {
			// Logs the category and, when a list comes back, its size; a null list is returned as
			// is.
			System.out.println("跳过 ==========="+category);
			List<PeriodicalInfo> list = database.getFavoriteContents(500,category);
			if (list != null) {
				System.out.println("取到 ==========="+list.size());
			}
			return list;
		} finally {
			database.close2();
		}
	}

	public List<PeriodicalInfo> loadRange(
			int category, int page, int count) {
		database.openDatabase();
		try {
			return database.queryContentList(category, page, count);
		} finally {
			database.close2();
		}
	}

	/**
	 * Marks the existing rows, saves the new list, and only then deletes the marked rows. If
	 * saveContents throws, the delete step is skipped and the marked rows stay, because only
	 * close2 sits in finally.
	 */
	public void replaceArticles(List<PeriodicalInfo> list) {
		database.openDatabase();
		try {
			database.markPlaceholderContent();
			database.saveContents(list);
			database.deletePlaceholderContent();
		} finally {
			database.close2();
		}
	}

	/**
	 * The result reports only the image deletion, not the row deletion. This is the same sequence
	 * as clear, with 0 in place of 1.
	 */
	public boolean refreshDefault() {
		boolean result = false;
		database.openDatabase();
		try {
			// Ids for the image deletion and for the row deletion come from two separate DAO
			// queries, run in this order within one session; an exception in any step skips the
			// steps after it.
			List<String> itemIds = database.queryUnfavoritedItemIds(0);
			result = database.deleteContentImages(itemIds, 0);
		
			List<String> pathList = database.getUnfavoritedItemIds(0);
			database.deleteUnfavoritedContent(pathList, 0);
		} finally {
			database.close2();
		}
		return result;
	}

	public List<BaseEntity2> listByCategory(int styleId) {
		database.openDatabase();
		try {
			return database.getContentsByColumnId(styleId);
		} finally {
			database.close2();
		}
	}

	/**
	 * Unlike the other methods, this one catches any exception from opening or resetting and
	 * prints its stack trace instead of rethrowing; close2 still runs in finally.
	 */
	public void removeByName(String strike) {
		try {
			database.openDatabase();
			database.resetLastItemId(strike);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			database.close2();
		}
	}

	/**
	 * Runs the image deletion and then the row deletion for flag value 1; the outcome of the row
	 * deletion is not returned.
	 */
	public boolean clear() {
		boolean result = false;
		database.openDatabase();
		try {
			List<String> itemIds = database.queryUnfavoritedItemIds(1);
			result = database.deleteContentImages(itemIds, 1);
			
			List<String> pathList = database.getUnfavoritedItemIds(1);
			database.deleteUnfavoritedContent(pathList, 1);
		} finally {
			database.close2();
		}
		return result;
	}

	public int getTotal() {
		database.openDatabase();
		try {
			return database.getCachedFileSize();
		} finally {
			database.close2();
		}
	}

	public int countByCategory(int category) {
		database.openDatabase();
		try {
			return database.getMaxItemIdByColumn(category);
		} finally {
			database.close2();
		}
	}
	
	public List<BaseEntity2> listByName(String itemid) {
		database.openDatabase();
		try {
			return database.getExpiredContents(itemid);
		} finally {
			database.close2();
		}
	}

	public int getSize() {
		database.openDatabase();
		try {
			return database.getOfflineDownloadSize2();
		} finally {
			database.close2();
		}
	}

	public BaseEntity2 getById(int strike) {
		database.openDatabase();
		try {
			return database.getContentByItemId(strike);
		} finally {
			database.close2();
		}
	}

	public void removeByKey(String key) {
		database.openDatabase();
		try {
			database.deleteExpiredImageCaches(key);
		} finally {
			database.close2();
		}
	}

	public List<BaseEntity2> listByGroup(int personId) {
		database.openDatabase();
		try {
			return database.getOfflineCacheRecords(personId);
		} finally {
			database.close2();
		}
	}

	public void removeByCode(String code) {
		database.openDatabase();
		try {
			database.deleteExpiredContents(code);
		} finally {
			database.close2();
		}
	}


	/**
	 * openDatabase sits inside try here, so close2 runs even if opening throws.
	 */
	public String getNameById(int id) {
		try {
			database.openDatabase();
			return database.getSubscribeTitle(id);
		} finally {
			database.close2();
		}
	}

}
