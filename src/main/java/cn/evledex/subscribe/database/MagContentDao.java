package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.PeriodicalInfo;

import java.util.List;

/**
 * The mag_content_list table: the articles of the magazine issues. Each call opens the database
 * and closes it again.
 */
public class MagContentDao {

	SubscribeDao dao;

	public MagContentDao(Context context) {
		dao = new SubscribeDao(context);
	}

	/**
	 * A page of one issue's articles, newest first; null when the page is empty.
	 */
	public List<ArticleEntry> getContentsPage(int columnId, int offset, int count) {
		dao.openDatabase();
		try {
			return dao.queryMagazineContents(columnId, offset, count);
		} finally {
			dao.close2();
		}
	}

	public List<ArticleEntry> queryArticles(int columnId, int offset, int count) {
		return getContentsPage(columnId, offset, count);
	}

	public List<ArticleEntry> getContentsByColumn(int columnId) {
		dao.openDatabase();
		try {
			return dao.getMagContentsByColumnId(columnId);
		} finally {
			dao.close2();
		}
	}

	public ArticleEntry getContent(int itemId) {
		dao.openDatabase();
		try {
			return dao.getMagContentByItemId(itemId);
		} finally {
			dao.close2();
		}
	}

	/**
	 * The favourite magazine articles from offset on, newest favourite first.
	 */
	public List<PeriodicalInfo> getHistory(int offset) {
		dao.openDatabase();
		try {
			return dao.queryFavoriteContents(500, offset);
		} finally {
			dao.close2();
		}
	}

	/**
	 * The number of favourite magazine articles.
	 */
	public int getUnreadCount() {
		dao.openDatabase();
		try {
			return dao.countFavoriteMagContents();
		} finally {
			dao.close2();
		}
	}

	public int getCountByColumn(int columnId) {
		dao.openDatabase();
		try {
			Cursor cursor = dao.database.rawQuery("select count(1) from mag_content_list where columnid = ?",
					new String[] { String.valueOf(columnId) });
			try {
				return cursor.moveToFirst() ? cursor.getInt(0) : 0;
			} finally {
				cursor.close();
			}
		} finally {
			dao.close2();
		}
	}

	public void saveContents(List<ContentValues> contents) {
		dao.openDatabase();
		try {
			dao.insertMagContents(contents);
		} finally {
			dao.close2();
		}
	}

	public int updateContent(ContentValues values, int itemId) {
		dao.openDatabase();
		try {
			return dao.updateMagContentItem(values, itemId);
		} finally {
			dao.close2();
		}
	}

	/**
	 * Adds size to the stored size of the article.
	 */
	public void updateContentField(int size, String itemId) {
		dao.openDatabase();
		try {
			dao.updateItemSize(size, itemId);
		} finally {
			dao.close2();
		}
	}
}
