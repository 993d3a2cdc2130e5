package cn.evledex.subscribe.view;

import android.widget.AbsListView;

/**
 * Scroll callbacks that HeaderAndFooterListView forwards to its caller.
 */
public interface OnListScrollListener {
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	void onScrollStateChanged(AbsListView view, int scrollState);
}
