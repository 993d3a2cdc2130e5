package cn.evledex.subscribe.plugin.mail.activity;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.MailItem;

class AttachmentLoadDoneTask implements Runnable {
	final AttachmentLoadCallback owner;
	final MailItem message;
	final Account account;

	AttachmentLoadDoneTask(AttachmentLoadCallback owner,
			MailItem message2, Account mAccount2) {
		this.owner = owner;
		this.message = message2;
		this.account = mAccount2;
	}

	@Override
	public void run() {
		// Runs on activityHandler's thread, refreshing the views from the given message and account.
		owner.activity.populateHeaders(message, account);
	}
}
