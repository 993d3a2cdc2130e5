/*
 * Records where a loaded cover image was cached for ColumnSubscribeAdapter, so the database points
 * at the local file. Nothing happens when needClear is true. For a magazine, the cache path and
 * url go to SubscribeDbManager.updateMagazine. Otherwise url is parsed as an integer item id, and
 * the path is stored in the image_filepath column through SubscribeItemDao.updateItem. A new
 * database helper is built on each callback, and exceptions are printed, not passed on.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.util.Log;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

class ColumnImageLoadCallback implements ImageLoadListener {
	final ColumnSubscribeAdapter adapter;

	ColumnImageLoadCallback(ColumnSubscribeAdapter columnsubscribeadapter) {
		adapter = columnsubscribeadapter;
	}

	@Override
	public void onLoadSuccess(String url, String fileName, boolean isMagazine, boolean needClear) {
		if (!needClear) {
			Log.d("dana", "columnsubscribe:loadImageSucess " + url + " " + needClear);
			if (isMagazine) {
				try {
					SubscribeDbManager subscribedbmanager = new SubscribeDbManager(ReadmaApplication.appContext);
					subscribedbmanager
							.updateMagazine(adapter.imageLoader.getCachePath(fileName), url);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} else {
				try {
					SubscribeItemDao subscribeitemdao = new SubscribeItemDao(ReadmaApplication.appContext);
					ContentValues contentvalues = new ContentValues();
					contentvalues.put("image_filepath", adapter.imageLoader.getCachePath(fileName));
					// A url that is not a decimal integer, such as "abc", throws
					// NumberFormatException here, so no update is made.
					subscribeitemdao.updateItem(contentvalues, Integer.parseInt(url));
				} catch (NumberFormatException numberformatexception) {
					numberformatexception.printStackTrace();
				}
			}
		}
	}
}
