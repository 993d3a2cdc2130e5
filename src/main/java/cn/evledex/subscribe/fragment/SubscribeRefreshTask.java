/*
 * A Runnable that reloads the subscribe fragment's data on whichever thread or handler runs it.
 */
package cn.evledex.subscribe.fragment;

class SubscribeRefreshTask implements Runnable {
	final SubscribeFragment subscribeFragment;

	SubscribeRefreshTask(final SubscribeFragment subscribeFragment) {
		this.subscribeFragment = subscribeFragment;
	}

	@Override
	public void run() {
		this.subscribeFragment.loadData();
	}
}
