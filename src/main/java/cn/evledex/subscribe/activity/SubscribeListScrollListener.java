/*
 * Saves the list's scroll position into static fields of SubscribeMainActivity whenever the scroll
 * state changes, so the values outlive any one activity instance.
 */
package cn.evledex.subscribe.activity;

import android.widget.AbsListView;

class SubscribeListScrollListener implements AbsListView.OnScrollListener {
	
	final SubscribeMainActivity activity;

	SubscribeListScrollListener(SubscribeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		SubscribeMainActivity.firstVisiblePosition = view.getFirstVisiblePosition();
        // Stores the pixel top offset of the first visible child alongside its position; together
        // they are what an exact scroll restore needs.
        SubscribeMainActivity.firstVisibleTop = view.getChildAt(0).getTop();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
