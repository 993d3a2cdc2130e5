/*
 * Runnable posted when a message body becomes available. It stores the message in the activity and
 * checks that the body is downloaded. It then shows the body using the activity's controller and
 * attachment callback.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.store.MailMessage;

class MessageBodyLoadTask implements Runnable {
	final AttachmentLoadCallback owner;
	final MailItem message;
	final Account account;

	MessageBodyLoadTask(AttachmentLoadCallback owner, MailItem message2,
			Account mAccount2) {
		this.owner = owner;
		this.message = message2;
		this.account = mAccount2;
	}

	@Override
	public void run() {
		try {
			// The message field is set before the download check and stays set even when the check
			// returns false or throws.
			owner.activity.message = message;
			if (owner.activity.ensureBodyDownloaded()) {
				owner.activity.showMessageBody(account,
						(MailMessage) message, null,
						owner.activity.mailController,
						owner.activity.attachmentLoadCallback);
			}
		} catch (MessagingException2 e) {
			TmLog.warning("ThinkMail", "loadMessageForViewBodyAvailable", e);
		} catch (Exception e2) {
			TmLog.warning("ThinkMail", "exception", e2);
		}
	}
}
