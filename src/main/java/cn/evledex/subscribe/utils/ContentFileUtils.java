/*
 * Starts content downloads and records where downloaded content was cached. downloadContent posts
 * a request whose ContentDownloadCallback later calls saveFilePath with the cached path and the
 * essay id as the source link.
 */
package cn.evledex.subscribe.utils;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.framework.e.a.HttpPostTask;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.request.MessageDetailRequest2;

/**
 * 内容文件保存工具类
 * 
 * 
 */
public class ContentFileUtils {
	
	private static SubscribeStore dbHelper;
	
	public static void downloadContent(Context context, String essayId) {
		MessageDetailRequest2 request = new MessageDetailRequest2(context, essayId, new ContentDownloadCallback(essayId, context));
		HttpPostTask task = new HttpPostTask(request);
		task.execute();
	}
	
	static void saveFilePath(Context context, String path, String sourcelink) {
		// The store is created on first use and shared by all later calls.
		if (dbHelper == null) 
			dbHelper = new SubscribeStore(context);

		ContentValues values = new ContentValues();
		values.put("content_filepath", path);
		// The selection matches rows whose sourcelink equals the given link.
		dbHelper.update(values, "sourcelink" + "=?", new String[] { sourcelink,  });
	}
	
}
