/*
 * Runs an UploadTask, printing any exception instead of letting it end the thread.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

final class RequestRunnable2 implements Runnable {
	final UploadTask request;

	RequestRunnable2(UploadTask request) {
		this.request = request;
	}

	@Override
	public void run() {
		try {
			request.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
