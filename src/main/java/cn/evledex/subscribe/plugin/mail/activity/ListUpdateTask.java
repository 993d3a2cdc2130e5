/*
 * Runnable tied to a MailListListener; run has an empty body.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class ListUpdateTask implements Runnable {
	final MailListListener owner;

	ListUpdateTask(MailListListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
