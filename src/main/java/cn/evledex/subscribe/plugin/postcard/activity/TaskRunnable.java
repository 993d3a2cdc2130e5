/*
 * Runnable that executes an upload task, printing and swallowing any Exception so it does not
 * escape run.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import cn.evledex.framework.e.UploadTask;

class TaskRunnable implements Runnable {
	final PostcardMainActivity activity;
	final UploadTask task;

	TaskRunnable(PostcardMainActivity activity, UploadTask task) {
		this.activity = activity;
		this.task = task;
	}

	public void run() {
		try {
			this.task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
