/*
 * Background thread that only calls execute on the request task, so the order status request runs
 * off the calling thread.
 */
package cn.evledex.subscribe.plugin.biz.utils;

import cn.evledex.framework.e.a.RequestTask;

class OrderThread extends Thread {
	
	final PayObject payObject;
	
	final RequestTask task;

	OrderThread(PayObject payObject, RequestTask task) {
		this.payObject = payObject;
		this.task = task;
	}
	
	@Override
	public void run() {
		task.execute();
	}
}
