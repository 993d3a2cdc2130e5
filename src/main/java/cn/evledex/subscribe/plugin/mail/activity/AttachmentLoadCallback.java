/*
 * Relays the mail controller's attachment and message-view callbacks to the read-mail activity.
 * Dialog changes go to activity.handler as message codes: a download start sends 1 and a download
 * end sends 2. Other work is posted as Runnables to activityHandler. Finished downloads post
 * AttachmentOpenTask with the callback's tag. Available headers post AttachmentLoadDoneTask with a
 * copy of the message. Available bodies post MessageBodyLoadTask.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.Part;

class AttachmentLoadCallback extends ControllerListener {
	final TKReadMailMessageActivity2 activity;

	AttachmentLoadCallback(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void loadAttachmentStarted(final Account account, final MailItem message,
			final Part part, final Object tag, boolean tempFile) {
		// 更新UI
		Message uiMsg = activity.handler.obtainMessage();
		// Code 1 makes AttachmentHandler show, or create, the download progress dialog.
		uiMsg.what = 1;
		activity.handler.sendMessage(uiMsg);
	}

	@Override
	public void loadMessageForViewBodyAvailable(Account account, String oldFolder, String newFolder,
			MailItem message) {
		super.loadMessageForViewBodyAvailable(account, oldFolder, newFolder, message);
		activity.activityHandler.post(new MessageBodyLoadTask(this, message,
				account));
	}

	@Override
	public void loadMessageForViewFailed(final Account account, final String messageId,
			final String token, final Throwable tr) {
		super.loadMessageForViewFailed(account, messageId, token, tr);
		activity.progressBar.setVisibility(View.GONE);
	}

	// 下载附件结束
	@Override
	public void loadAttachmentFinished(final Account account, final MailItem message,
			final Part part, final Object tag) {
		Message uiMsg = activity.handler.obtainMessage();
		// Code 2 is sent before the open task is posted, so the dialog is dismissed when the
		// viewer starts.
		uiMsg.what = 2;
		activity.handler.sendMessage(uiMsg);
		Log.i("MailDebug", "附件下载结束");
		// The tag is passed on unchanged; AttachmentOpenTask needs it to be an Object[] holding a
		// Boolean at index 0 and a SubscribeMail at index 1.
		activity.activityHandler.post(new AttachmentOpenTask(this, tag));
	}

	@Override
	public void loadMessageForViewHeadersAvailable(final Account account, final String messageId,
			final String token, final MailItem messageId2) {
		// The posted task gets the copy made by copy(), not the instance handed to this callback.
		final MailItem message = messageId2.copy();
		// 更新两个控件的状态信息
		activity.activityHandler.post(new AttachmentLoadDoneTask(this,
				message, account));
	}
}
