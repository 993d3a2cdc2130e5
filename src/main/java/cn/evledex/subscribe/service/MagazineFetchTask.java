/*
 * Runnable that refreshMagazineUpdates starts on a new thread to execute an UploadTask, printing
 * any Exception rather than ending the thread.
 */
package cn.evledex.subscribe.service;

import cn.evledex.framework.e.UploadTask;

// 异步工具
final class MagazineFetchTask implements Runnable {

	final UploadTask task;

	MagazineFetchTask(UploadTask task) {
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
