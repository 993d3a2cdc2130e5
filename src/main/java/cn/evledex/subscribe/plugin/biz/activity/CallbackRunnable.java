/*
 * Runnable whose run() calls execute() on the held UploadTask, on whichever thread runs it; the
 * activity reference is only stored.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import cn.evledex.framework.e.UploadTask;

class CallbackRunnable implements Runnable {
	final BizListActivity activity;
	final UploadTask task;
	
	CallbackRunnable(final BizListActivity activity, UploadTask task){
		this.activity = activity;
		this.task = task;
	}
	
	@Override
	public void run() {
		task.execute();
	}

}
