/*
 * Saves the compose screen's content as a draft in the background. It builds the message with
 * buildMessage(false), saves it for mailAccount, and then deletes the previously saved draft
 * recorded in draftUid.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.os.AsyncTask;

import com.evledex.thinkmail.lib.commonutil.LogUtil;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.mime.MimeMessage;

/**
 * 存草稿线程
 * 
 */
public class SaveDraftTask extends AsyncTask<Void, Void, Void> {

	private TKComposeActivity activity = null;

	public SaveDraftTask(TKComposeActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void saveDraft(Void... unused) {
		MimeMessage newMessage  = null;
		try {
				newMessage  = activity.buildMessage(false);
		} catch (MessagingException2 me) {
			LogUtil.error("ThinkMail", "Failed to create new message for send or save.", me);
			// Rethrowing unchecked ends doInBackground with this exception before anything is
			// saved or deleted.
			throw new RuntimeException("Failed to create a new message for send or save.", me);
		}
		AccountController.getInstance(activity.getApplication()).saveDraft(activity.mailAccount, newMessage , null);

		// 删除之前保存的草稿
		long messageId = activity.draftUid;
		// The value -1 means there is no earlier draft. draftUid is reset before deleteDraft so
		// the next save does not delete the same id again. The new draft is already saved by this
		// point.
		if (messageId != -1) {
			activity.draftUid = -1;
			AccountController.getInstance(activity.getApplication()).deleteDraft(activity.mailAccount, messageId);
		}

		return null;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		return saveDraft(unused);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
