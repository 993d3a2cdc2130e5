/*
 * Wraps an UploadTask so that any Exception from execute is printed instead of escaping run.
 */
package cn.evledex.subscribe.service;

import cn.evledex.framework.e.UploadTask;

final class SafeRunnable implements Runnable {

	final UploadTask task;

	SafeRunnable(UploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
