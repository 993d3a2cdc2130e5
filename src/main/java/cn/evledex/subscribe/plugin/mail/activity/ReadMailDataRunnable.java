/*
 * Applies a compose-id response to ComposeActivity. It stores the returned id as mailId and, for
 * operation type 7, prefills the subject and attachments from the mail's share info.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.plugin.mail.fetch.ComposeIdRequest;

class ReadMailDataRunnable implements Runnable {
	final ComposeActivityCallback owner;
	final UploadEntity data;

	ReadMailDataRunnable(ComposeActivityCallback owner, UploadEntity data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		// The entity must be a ComposeIdRequest, or the cast throws ClassCastException.
		owner.composeActivity.mailId = ((ComposeIdRequest) this.data).composeId;
		if (owner.composeActivity.operationType == 7) {
			owner.composeActivity.mailConfig = owner.composeActivity.mailInfo.shareInfo;
			String subject = owner.composeActivity.mailConfig.subject;
			// A null or empty subject or attachment info is skipped, leaving that field as it was.
			if (subject != null && !"".equals(subject)) {
				owner.composeActivity.subjectEdit.setText(subject);
			}
			String attachmentInfo = owner.composeActivity.mailConfig.attachmentInfo;
			if (attachmentInfo != null && !"".equals(attachmentInfo)) {
				owner.composeActivity.addAttachment(attachmentInfo, 7);
			}
		}
	}
}
