package cn.evledex.subscribe.plugin.mail.activity;

import android.widget.Toast;

import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;

class ComposeMailUpdater implements Runnable {

	final ComposeMailListener listener;
	final MailItem message;

	ComposeMailUpdater(ComposeMailListener listener, MailItem message) {
		this.listener = listener;
		this.message = message;
	}

	/**
	 * The first run processes the source message and sets pendingSend. Later runs rebuild the
	 * message instead, and if that throws, the spinner is hidden, the user is told and updateBodyFormat is skipped.
	 */
	public void run() {
		if (listener.activity.pendingSend) {
			try {
				listener.activity.buildMessage(true);

			} catch (MessagingException2 e) {
				listener.activity.setProgressBarIndeterminateVisibility(false);
				Toast.makeText(listener.activity, "邮件内容加载失败", Toast.LENGTH_LONG).show();
				return;
			}

			listener.activity.updateBodyFormat();
		} else {
			listener.activity.loadForAction(message);
			listener.activity.pendingSend = true;
		}

	}
}
