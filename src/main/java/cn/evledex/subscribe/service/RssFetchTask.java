/*
 * Runnable that syncRssSubscriptions starts on a new thread to execute an UploadTask, printing any
 * Exception.
 */
package cn.evledex.subscribe.service;

import cn.evledex.framework.e.UploadTask;

// 异步工具
final class RssFetchTask implements Runnable {

	final UploadTask task;

	RssFetchTask(UploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.execute();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
