/*
 * Runnable that fetchColumnInfo starts on a new thread to execute an UploadTask, printing any
 * Exception instead of ending the thread.
 */
package cn.evledex.subscribe.service;

import cn.evledex.framework.e.UploadTask;

// 异步工具
final class ScreenFetchTask implements Runnable {

	final UploadTask task;

	ScreenFetchTask(UploadTask task) {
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
