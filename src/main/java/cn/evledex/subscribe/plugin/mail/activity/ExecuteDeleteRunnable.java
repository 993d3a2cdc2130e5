/*
 * Runs an attachment delete task on whatever thread starts it; DeleteAttachmentClickListener
 * starts it on a new Thread, away from the click handler.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadTask;

class ExecuteDeleteRunnable implements Runnable {
	final DeleteAttachmentClickListener listener;
	final UploadTask task;

	ExecuteDeleteRunnable(DeleteAttachmentClickListener listener, UploadTask task) {
		this.listener = listener;
		this.task = task;
	}

	public void run() {
		this.task.execute();
	}
}
