/*
 * Watches list scrolling in MessageListActivity and, once a scroll settles, tells the pull-down
 * view when the list sits at its top.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * ListView滑动事件处理
 * 
 * 
 */
class MessageListScrollListener implements AbsListView.OnScrollListener {

	final MessageListActivity activity;

	MessageListScrollListener(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.pullDownView != null) {
		}
	}

	/**
	 * Acts only on SCROLL_STATE_IDLE, so touch scrolling and flinging never trigger the top check.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动结束后判断是否自动刷新加载
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 判断滚动到顶部
            View firstVisibleItemView = activity.listView.getChildAt(activity.listView.getFirstVisiblePosition());
            // A top of 0 means the row is flush with the list's upper edge; a row partly scrolled
            // off has a negative top and is ignored.
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
            	activity.pullDownView.onReachTop();
            }
        }
	}
}
