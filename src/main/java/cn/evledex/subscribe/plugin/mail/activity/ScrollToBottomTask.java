/*
 * Runnable that scrolls the message activity's list to its end by selecting a position equal to
 * the item count.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class ScrollToBottomTask implements Runnable {
	final MailMessageActivity messageActivity;
	ScrollToBottomTask(MailMessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}
	@Override
	public void run() {
		messageActivity.listView.setSelection(messageActivity.listView.getCount());
	}
}
