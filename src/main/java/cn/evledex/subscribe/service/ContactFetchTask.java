/*
 * Runs an UploadTask and prints any Exception; fetchLogs starts one on a new thread.
 */
package cn.evledex.subscribe.service;

import cn.evledex.framework.e.UploadTask;

final class ContactFetchTask implements Runnable {

	final UploadTask task;

	ContactFetchTask(UploadTask task) {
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
