/*
 * Records a downloaded image for one item in a single database session. It stores the file path
 * and the size, then inserts the image row from the given values, and closes in finally even on
 * failure.
 */
package cn.evledex.subscribe.manager;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.database.SubscribeDao;

public class ArticleFileManager {

	SubscribeDao store;

	public ArticleFileManager(Context context) {
		store = new SubscribeDao(context);
	}

	public void updateFilePath(int itemid, String filePath, int size,
			ContentValues values) {
		ContentValues cv = new ContentValues();
		cv.put("image_filepath", filePath);
		store.openDatabase();
		try {
			store.updateMagContentItem(cv, itemid);
			store.updateItemSize(size, Integer.toString(itemid));
			store.insertMagImage(values);
		} finally {
			store.close2();
		}
	}
}
