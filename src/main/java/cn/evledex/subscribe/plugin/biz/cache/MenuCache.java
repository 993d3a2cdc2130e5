/*
 * Opens, calls and closes a SubscribeDao around each menu query or write. MenuSyncTask calls
 * deleteMenus and then saveMenus to replace a column's menus. The two queries return null when the
 * DAO call throws.
 */
package cn.evledex.subscribe.plugin.biz.cache;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.database.SubscribeDao;
import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;

import java.util.ArrayList;
import java.util.List;

public class MenuCache {
	SubscribeDao db;

	public MenuCache(Context context) {
		db = new SubscribeDao(context);
	}

	public List<BizItemInfo> queryMenusByColumn(int columnId) {
		List<BizItemInfo> menus = null;
		db.openDatabase();
		try {
			// Copying gives the caller its own list; a null from getCustomMenus makes the
			// ArrayList constructor throw, which is caught and yields null.
			menus = new ArrayList<BizItemInfo>(db.getCustomMenus(columnId));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close2();
		}
		return menus;
	}

	public List<BizItemInfo> queryMenusByRange(int columnId, int rangeBeginMenuId) {
		List<BizItemInfo> menus = null;
		db.openDatabase();
		try {
			menus = db.getBizMenus(columnId, rangeBeginMenuId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close2();
		}
		return menus;
	}

	public void saveMenus(List<ContentValues> values) {
		db.openDatabase();
		try {
			db.insertBizCustomMenus(values);
		} finally {
			db.close2();
		}
	}

	public void deleteMenus(int columnId) {
		// Here openDatabase sits inside the try, so a failure to open is also caught and close2
		// still runs.
		try {
			db.openDatabase();
			db.deleteCustomMenus(columnId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close2();
		}
	}

}
