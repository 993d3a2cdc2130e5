/*
 * Runnable posted after a sync with a positive total; its run method takes no action.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class MessageListSyncRefreshRunnable implements Runnable {
	final MessageListSyncListener listener;

	MessageListSyncRefreshRunnable(MessageListSyncListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		
	}
}
