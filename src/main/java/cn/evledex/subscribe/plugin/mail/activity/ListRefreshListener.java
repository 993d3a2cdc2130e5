/*
 * When the list reports that a scroll has ended, starts the pull-down view's refresh.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;

class ListRefreshListener implements ListRefreshCallback {
	final TKMailMessageListActivity activity;

	ListRefreshListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollEnd() {
		activity.pullDownView.startRefresh();
	}
}
