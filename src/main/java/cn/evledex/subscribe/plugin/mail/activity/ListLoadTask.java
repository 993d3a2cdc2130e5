/*
 * Runnable tied to a MailListListener; run has an empty body.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class ListLoadTask implements Runnable {
	final MailListListener owner;

	ListLoadTask(MailListListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
