/*
 * Wraps an UploadTask so that ReadMailActivity can hand its execute call to a thread or queue as a
 * Runnable.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadTask;

class ReadMailCallbackRunnable implements Runnable {
	final UploadTask callback;
	final ReadMailActivity activity;

	ReadMailCallbackRunnable(ReadMailActivity readMailActivity, UploadTask callback2) {
		activity = readMailActivity;
		callback = callback2;
	}

	@Override
	public void run() {
		callback.execute();
	}
}
