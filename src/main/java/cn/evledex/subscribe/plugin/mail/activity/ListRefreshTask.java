/*
 * Runnable tied to a MailListListener; run has an empty body.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class ListRefreshTask implements Runnable {
	final MailListListener owner;

	ListRefreshTask(MailListListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}

}
