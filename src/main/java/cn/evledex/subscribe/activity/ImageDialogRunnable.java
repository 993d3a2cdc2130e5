/*
 * Requests the content of the activity's item through RequestLauncher and hands the result to a
 * ContentDownloadCallback built around this runnable.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.request.RequestLauncher;

class ImageDialogRunnable implements Runnable {

	final ContentIMGDetailActivity activity;

	ImageDialogRunnable(ContentIMGDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestLauncher.launchItemContent(
				activity,
				activity.itemId,
				new ContentDownloadCallback(this),
				false);
	}
}
