/*
 * A Runnable that starts the tab fragment's operation service when run.
 */
package cn.evledex.subscribe.fragment;

class TabRefreshTask implements Runnable {
	final TabFragment tabFragment;

	TabRefreshTask(final TabFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
	public void run() {
		this.tabFragment.startOperationService();
	}
}
