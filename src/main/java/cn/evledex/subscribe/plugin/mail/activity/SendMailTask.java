package cn.evledex.subscribe.plugin.mail.activity;

import android.os.AsyncTask;

import com.evledex.thinkmail.lib.commonutil.LogUtil;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.mime.MimeMessage;

/**
 * 发送线程
 */
class SendMailTask extends AsyncTask<Void, Void, Void> {

	private TKComposeActivity activity = null;

	SendMailTask(TKComposeActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Builds the message with buildMessage(true) and sends it along with draftUid. A build
	 * failure is logged and rethrown unchecked, which ends doInBackground with that exception.
	 */
	protected Void sendMail(Void... unused) {
		MimeMessage newMessage;
		try {
			newMessage = activity.buildMessage(true);
		} catch (MessagingException2 me) {
			LogUtil.error("ThinkMail",
					"Failed to create new message for send or save.",
					me);
			throw new RuntimeException("Failed to create a new message for send or save.",
					me);
		}
		AccountController.getInstance(activity.getApplication()).sendMessage(activity.mailAccount, newMessage, activity.draftUid);
		return null;
	}

	 @Override
	 protected Void doInBackground(Void... unused) {
	 return sendMail(unused);
	 }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
