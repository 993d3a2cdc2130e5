/*
 * Receives the pull-down list's empty notice for MessageListActivity; onEmpty takes no action when
 * the list has no items.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListEmptyCallback;

class MessageListEmptyCallback implements ListEmptyCallback {
	final MessageListActivity activity;

	MessageListEmptyCallback(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	@Override
	public void onEmpty() {
	}

}
