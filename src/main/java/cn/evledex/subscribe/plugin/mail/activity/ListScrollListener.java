/*
 * Hides the pull-down header when the mail list comes to rest at its top; onScroll ignores every
 * call.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final TKMailMessageListActivity activity;

	ListScrollListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int scrollState2 = scrollState;
		switch (scrollState2) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The header is hidden only when the child found has its top exactly at the list's top
			// edge. A null child is skipped, and other scroll states do nothing.
			View topChild = activity.mailList.getChildAt(activity.mailList
					.getFirstVisiblePosition());
			if (topChild != null && topChild.getTop() == 0) {
				// 代表滚动条滚到了最上面
				activity.pullDownView.hideHeader();
			}
			break;
		}
	}
}
