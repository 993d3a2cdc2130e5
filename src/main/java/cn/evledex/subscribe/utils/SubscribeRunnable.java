/*
 * Runs an UploadTask like RequestRunnable2, printing any exception so the thread ends quietly.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

final class SubscribeRunnable implements Runnable {
	final UploadTask request;
	
	SubscribeRunnable(UploadTask request) {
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
