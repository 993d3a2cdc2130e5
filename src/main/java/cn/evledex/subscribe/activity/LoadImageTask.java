/*
 * Runnable that asks AppUpdateManager to check ApiUrls.UPDATE_URL and reflect the result in the
 * given ImageView.
 */
package cn.evledex.subscribe.activity;

import android.widget.ImageView;

import cn.evledex.subscribe.database.AppUpdateManager;
import cn.evledex.subscribe.request.ApiUrls;

class LoadImageTask implements Runnable {
	final Setting setting;
	final ImageView imageView;
	LoadImageTask(Setting s, ImageView iv) {
		setting = s;
		imageView = iv;
	}
	/**
	 * The work happens on whatever thread runs this Runnable.
	 */
	public void run() {
		new AppUpdateManager().checkUpdateAndShowIcon(setting,
				ApiUrls.UPDATE_URL, imageView);
	}
}
