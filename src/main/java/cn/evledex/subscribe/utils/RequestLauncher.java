/*
 * Starts three kinds of magazine requests. Each builds an entity with its own result callback,
 * wraps it in a RequestTask and runs it on a new thread, so results arrive on that thread through
 * the given callbacks.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.MagazineHtmlEntity;
import cn.evledex.subscribe.request.MagazineIMGEntity;
import cn.evledex.subscribe.request.MagazinePICEntity;

public class RequestLauncher {
	public static void requestItemById(Context context, int id, StringCallback callbacks) {
		MagazineHtmlEntity magazineHtmlEntity = new MagazineHtmlEntity(context, id,
				new MagazineImageCallback(callbacks));
		RequestTask task = new RequestTask(magazineHtmlEntity);
		new Thread(new ImageRequestRunnable(task)).start();
	}
	
	public static void requestItemStatusById(Context context,int id, ImageListResultCallback callbacks) {
		MagazinePICEntity magazineltemEntity = new MagazinePICEntity(context,id,
				new MagazineImageListCallback(callbacks));
		RequestTask task = new RequestTask(magazineltemEntity);
		new Thread(new ImageListRequestRunnable(task)).start();
	}
	
	public static void requestMagazineList(Context context, String uid,
			int pageIndex, int pageSize, String filterSql, MagazineCallback callback) {
		// MagazineListCallback gets the context so it can save the parsed items and update their
		// sort data.
		MagazineIMGEntity imgEntity = new MagazineIMGEntity(context, uid, pageIndex, pageSize,
				filterSql, new MagazineListCallback(context, callback));
		RequestTask task = new RequestTask(imgEntity);
		// SingleRequestRunnable calls execute without a catch, so an exception from this request
		// is not caught in run.
		new Thread(new SingleRequestRunnable(task)).start();
	}
	
}
