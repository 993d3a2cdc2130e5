/*
 * Runnable that refreshReadCount runs on a new thread to execute an UploadTask, printing any
 * Exception instead of letting it end the thread.
 */
package cn.evledex.subscribe.service;

import cn.evledex.framework.e.UploadTask;

// 异步工具
final class ColumnFetchTask implements Runnable {

	final UploadTask task;

	ColumnFetchTask(UploadTask task) {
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
