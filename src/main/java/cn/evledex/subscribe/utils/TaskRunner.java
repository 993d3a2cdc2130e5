package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

/**
 * Runs the task on whichever thread starts this runnable.
 */
final class TaskRunner implements Runnable {
	final UploadTask task;

	TaskRunner(UploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.execute();
	}
}
