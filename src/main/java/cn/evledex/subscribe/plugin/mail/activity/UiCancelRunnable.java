/*
 * Posts a ProgressDialogTask to the UI thread first, then runs the upload task on the current
 * thread.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadTask;

class UiCancelRunnable implements Runnable {

	final ComposeActivity activity;
	final UploadTask task;
	UiCancelRunnable(ComposeActivity activity,UploadTask task){
		this.activity = activity;
		this.task = task;
	}
	public void run() {
		activity.runOnUiThread(new ProgressDialogTask(this));
		task.execute();
	}
}
