/*
 * Opens a downloaded attachment using the tag passed on by AttachmentLoadCallback. It reads the
 * content type and body from the SubscribeMail in the tag and asks AttachIconUtils to open the
 * body's content URI. When no app can handle the attachment, it sends code 3 to the activity's
 * handler, which dismisses the dialog and shows a toast.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.format.AttachIconUtils;

import com.evledex.thinkmail.lib.mail.TransportStream;
import com.evledex.thinkmail.lib.mail.store.AttachmentBody;

class AttachmentOpenTask implements Runnable {
	final AttachmentLoadCallback owner;
	final Object data;

	AttachmentOpenTask(AttachmentLoadCallback owner, Object data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		// These casts run outside the try. A tag that isn't an Object[] of a Boolean and a
		// SubscribeMail throws from run(), and so does a null Boolean when it is unboxed.
		Object[] result = (Object[]) data;
		boolean downloadResult = (Boolean) result[0];
		SubscribeMail sdCardPartInfo = (SubscribeMail) result[1];
		// The open steps run only when the flag at index 0 is false; a true flag makes the task do
		// nothing.
		if (!downloadResult) {
			try {
				Log.i("MailDebug", "打开附件");
				// The content type used to choose a viewer is read from the toAddress field.
				String attachmentContentType = sdCardPartInfo.toAddress;
				TransportStream bodyStream = sdCardPartInfo.messageInfo
						.getBody();
				// uri stays null when the body isn't an AttachmentBody, and that null is still
				// passed to openAttachment.
				Uri uri = null;
				if (bodyStream instanceof AttachmentBody) {
					uri = ((AttachmentBody) bodyStream).getContentUri();
				}
				Log.i("MailDebug", "uri===" + uri);
				Log.i("MailDebug", "part.getAttachmentId()==="
						+ sdCardPartInfo.messageInfo.getAttachmentId());
				Log.i("MailDebug",
						"contentType===" + attachmentContentType);
				AttachIconUtils.openAttachment(uri,
						attachmentContentType, owner.activity);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("MailDebug", "异常");
				// Only ActivityNotFoundException reaches the user; any other exception is only
				// printed and logged.
				if (e instanceof ActivityNotFoundException) {
					Log.i("MailDebug", "没有可打开该附件的应用");
					Message uiMsg = owner.activity.handler.obtainMessage();
					uiMsg.what = 3;
					uiMsg.obj = "没有可打开该附件的应用";
					owner.activity.handler.sendMessage(uiMsg);
					e.printStackTrace();
				}
			}
		}
	}
}
