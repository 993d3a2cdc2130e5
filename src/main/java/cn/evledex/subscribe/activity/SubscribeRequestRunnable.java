/*
 * Runs the HTTP task on whatever thread starts it, here a new Thread from
 * SubscribeConfirmListener2; any exception is printed and otherwise dropped.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.framework.net.HttpTask;

class SubscribeRequestRunnable implements Runnable {
	
	final SubscribeConfirmListener2 parent;
	final HttpTask request;
	SubscribeRequestRunnable(SubscribeConfirmListener2 parent, HttpTask request) {
		this.parent = parent;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			request.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
