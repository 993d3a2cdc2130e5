/*
 * Runs an UploadTask's execute on the current thread with no exception handling.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

final class MagazineRequestRunnable implements Runnable {
	final UploadTask task;

	MagazineRequestRunnable(UploadTask task) {
		this.task = task;
	}

	public void run() {
		task.execute();
	}
}
