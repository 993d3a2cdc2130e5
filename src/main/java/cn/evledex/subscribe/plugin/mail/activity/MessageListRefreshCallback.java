/*
 * Responds to a pull-down refresh of MessageListActivity by logging the call and the list view's
 * current height; no data is reloaded here.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.util.Log;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;

class MessageListRefreshCallback implements ListRefreshCallback {
	final MessageListActivity activity;

	MessageListRefreshCallback(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	@Override
	public void refreshData() {
		Log.e("devtester", "refreshData()*************");
		Log.e("devtester", "mListView*************"+activity.listView.getHeight());
	}
}
