/*
 * Runnable tied to a MailListListener; run has an empty body.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class ListSyncTask implements Runnable {
	final MailListListener owner;

	ListSyncTask(MailListListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
