/*
 * Background thread that clears overdue cache through CacheUtils, using the exit listener's main
 * activity as the context.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.CacheUtils;

class MainExitCleanupThread extends Thread {

	final MainExitConfirmListener exitListener;

	MainExitCleanupThread(MainExitConfirmListener exitListener) {
		this.exitListener = exitListener;
	}

	@Override
	public void run() {
		CacheUtils.clearOverdueCache(exitListener.mainActivity);
	}
}
