/*
 * Passes the subscribe list's first visible row to saveOffset at every scroll state change, such
 * as when a drag starts or the list settles. Per-frame onScroll calls do nothing.
 */
package cn.evledex.subscribe.fragment;

import android.widget.AbsListView;

class SubscribeScrollListener implements AbsListView.OnScrollListener {
	final SubscribeFragment subscribeFragment;

	SubscribeScrollListener(final SubscribeFragment subscribeFragment) {
		this.subscribeFragment = subscribeFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int currentPosition = view.getFirstVisiblePosition();
		this.subscribeFragment.saveOffset(currentPosition);
	}
}
