/*
 * Worker thread that fetches one page of a magazine's list. Magazines with pictureFlag "1" go
 * through RequestLauncher.requestMagazineList; all others go through MagazineLoader.loadMagazine.
 * Both get the same paging arguments and a ListLoadCallback that reports back to the activity's
 * handler.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.utils.MagazineLoader;
import cn.evledex.subscribe.utils.RequestLauncher;

class ListLoadThread extends Thread {

	final MagazineContentListActivity activity;
	/**
	 * Not used in the request. It is passed through to ListLoadHandler as arg2, where 0 means
	 * append and 1 means refresh.
	 */
	final int loadMode;
	final int pageStart;
	final int pageSize;
	final String categoryId;

	ListLoadThread(MagazineContentListActivity activity, int loadMode,
			int pageStart, int pageSize, String categoryId) {
		this.activity = activity;
		this.loadMode = loadMode;
		this.pageStart = pageStart;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
	}

	@Override
	public void run() {
		ListLoadCallback callback = new ListLoadCallback(this);
		if (!"1".equals(activity.pictureFlag)) {
			Log.i("isPic", "非纯图片");
			
			MagazineLoader.loadMagazine(activity,
					DateFormatUtils.formatInt(activity.magazineId, "-1"), pageStart,
					pageSize, categoryId, callback);
		} else {
			Log.i("isPic", "纯图片");
			RequestLauncher.requestMagazineList(activity,
					DateFormatUtils.formatInt(activity.magazineId, "-1"), pageStart,
					pageSize, categoryId, callback);
		}

	}
}
