package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.model.BaseEntity2;

import java.util.List;

/**
 * The mag_content_image_cache table: the images saved for each magazine article.
 */
public class SubscribeRecordDao {

	SubscribeDao dao;

	public SubscribeRecordDao(Context context) {
		dao = new SubscribeDao(context);
	}

	public List<BaseEntity2> getRecords(String itemId) {
		dao.openDatabase();
		try {
			return dao.getMagImageCaches(itemId);
		} finally {
			dao.close2();
		}
	}

	public void saveRecords(List<ContentValues> records) {
		dao.openDatabase();
		try {
			dao.insertMagImageCaches(records);
		} finally {
			dao.close2();
		}
	}
}
