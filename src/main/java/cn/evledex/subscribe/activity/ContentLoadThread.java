/*
 * Runs a CategoryLoader request on its own thread for one id, page, count and tag. The outcome
 * goes through a ContentLoadCallback, which posts a message back to the activity.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.CategoryLoader;
import cn.evledex.subscribe.utils.MagazineCallback;

class ContentLoadThread extends Thread {
	final String tag;
	final ContentDetailActivity activity;
	final int count;
	final int page;
	final int id;

	ContentLoadThread(ContentDetailActivity activity, int id, int page, int count, String tag) {
		this.activity = activity;
		this.id = id;
		this.page = page;
		this.count = count;
		this.tag = tag;
	}

	@Override
	public void run() {
		final MagazineCallback callback = new ContentLoadCallback(this);
		CategoryLoader.startRequest(id, page, count, tag, activity,callback);
	}
}
