/*
 * Wraps a SubscribeDao so that each public method opens the database, makes one DAO call and
 * closes it with close2 in a finally block, leaving no connection open between calls. The three
 * query methods catch any exception, print it and return their default: "" for the id JSON, null
 * for the lists. The write and clear methods let exceptions reach the caller after closing.
 * ArticleSyncTask and ContentSyncTask build rows from server JSON and hand them to saveArticles.
 */
package cn.evledex.subscribe.plugin.biz.cache;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.database.SubscribeDao;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;

import java.io.File;
import java.util.List;

public class ArticleCache {
	SubscribeDao db;
	
	public ArticleCache(Context context) {
		db = new SubscribeDao(context);
	}

	public String queryItemsJson(int columnId, int itemCurrentId, int itemCount) {
		String itemsJson = "";
		db.openDatabase();
		try {
			itemsJson = db.getPeriodicalIds(columnId, itemCurrentId, itemCount);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close2();
		}
		return itemsJson;
	}

	public List<ColumnArticles> queryArticles(int columnId, double periodicalId,
			int pageSize) {
		List<ColumnArticles> articles = null;
		db.openDatabase();
		try {
			articles = db.getContentListAfter(columnId, periodicalId, pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close2();
		}
		return articles;
	}

	/**
	 * Files are deleted first and table rows after, so if clearBizContentList throws, the files
	 * are already gone while the rows remain.
	 */
	public void clearCachedFiles() {
		db.openDatabase();
		try {
			List<String> filePathList = db
					.getImageFilePaths();
			if (filePathList.size() > 0) {
				for (String filepath : filePathList) {
					// Null or empty paths are skipped, and a file that is missing or fails to
					// delete is passed over silently.
					if (filepath != null && !"".equals(filepath)) {
						File file = new File(filepath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}
			db.clearBizContentList();
		} finally {
			db.close2();
		}
	}

	public void updateArticle(ContentValues values, String imageUrl) {
		db.openDatabase();
		try {
			db.updateContentByImageUrl(values, imageUrl);
		} finally {
			db.close2();
		}
	}

	public void saveArticles(List<ContentValues> values) {
		db.openDatabase();
		try {
			db.insertBizContentList(values);
		} finally {
			db.close2();
		}
	}

	public List<ColumnArticles> queryRecentArticles(int columnId, double periodicalId, int pageSize) {
		List<ColumnArticles> models = null;
		db.openDatabase();
		try {
			models = db.loadPeriodicalHistory(columnId, periodicalId, pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close2();
		}
		return models;
	}

}
