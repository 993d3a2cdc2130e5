/*
 * Starts loading more messages when the list asks for them, unless the activity is searching,
 * selecting or showing drafts.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListEmptyCallback;

class ListLoadMoreListener implements ListEmptyCallback {
	final TKMailMessageListActivity activity;

	ListLoadMoreListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMoreRequested() {
		// 搜索、编辑或草稿箱时不需要进行加载
		if (activity.searchMode || activity.adapter.isSelectionMode()
				|| activity.listMode == 1) {
			// 隐藏刷新布局
			activity.pullDownView.hideFooter();
		} else {
			// reloadPending blocks repeat requests until MessageListHandler2 clears it.
			// pendingFlag keeps the current row count, for example 40, so the list can return to
			// row 40 after the load.
			if (!activity.reloadPending) {
				activity.reloadPending = true;
				activity.pendingFlag = activity.mailList.getCount();
				activity.loadMessages(1);
			}
		}
	}
}
