package cn.evledex.subscribe.plugin.biz.activity;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener{
	final BizListActivity activity;
	
	ListScrollListener(BizListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.pullDownView != null) {

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The pull-down view is notified only after scrolling stops with the first child flush at the top.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			final View topView = activity.listView.getChildAt(activity.listView.getFirstVisiblePosition());
			if (topView != null && topView.getTop() == 0){
				activity.pullDownView.onListAtTop(); 
			}
		}
	}
}
