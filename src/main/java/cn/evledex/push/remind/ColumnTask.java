/*
 * Runnable that ColumnRemind.loadColumn starts on a new thread, so the upload task's execute runs
 * off the caller's thread.
 */
package cn.evledex.push.remind;

import cn.evledex.framework.e.UploadTask;

class ColumnTask implements Runnable {
	ColumnTask(ColumnRemind columnRemind, UploadTask uploadTask) {
		this.owner = columnRemind;
		this.task = uploadTask;
	}

	@Override
	public void run() {
		task.execute();
	}

	private UploadTask task;
	private ColumnRemind owner;
}
