/*
 * Records a downloaded image for one item in a single session. It sets image_filepath on rows
 * matching the itemid, updates the item size, then inserts the image cache row; close2 runs in
 * finally.
 */
package cn.evledex.subscribe.manager;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.database.SubscribeDao;

public class ItemFileManager {

	SubscribeDao store;

	public ItemFileManager(Context context) {
		store = new SubscribeDao(context);
	}

	public void updateFilePath(int itemid, String filePath, int size,
			ContentValues values) {
		ContentValues cv = new ContentValues();
		cv.put("image_filepath", filePath);
		store.openDatabase();
		try {
			store.updateContent(cv, "itemid=?",
					new String[] { Integer.toString(itemid) });
			store.updateContentSize(size, Integer.toString(itemid));
			store.insertContentImageCache(values);
		} finally {
			store.close2();
		}
	}
}
