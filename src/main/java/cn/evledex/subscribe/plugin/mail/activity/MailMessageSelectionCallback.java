/*
 * Handles a pull-down refresh for MailMessageActivity by loading more messages through
 * loadMoreMessages and then repositioning the list.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;

class MailMessageSelectionCallback implements ListRefreshCallback {
	final MailMessageActivity activity;

	MailMessageSelectionCallback(MailMessageActivity mailMessageActivity) {
		activity = mailMessageActivity;
	}

	@Override
	public void refreshData() {
		int addCount = activity.loadMoreMessages();
		if(addCount > 0) {
			// The adapter is refreshed before selecting, so the new positions exist.
			activity.adapter.notifyDataSetChanged();
			// Jumps past the added rows. With 5 new rows it selects position 6, where the 1 skips
			// position 0, and offsets the row below both headers.
			activity.listView.setSelectionFromTop(1 + addCount, activity.headerView.getHeight() + activity.pullDownView.getHeaderHeight());
		} else {
			// With nothing added, position 1 is placed just below the pull-down header.
			activity.listView.setSelectionFromTop(1, activity.pullDownView.getHeaderHeight());
		}
	}

}
