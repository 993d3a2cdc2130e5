/*
 * Records the server's answer to an attachment delete. A status of "SUCCESS" drops the attachment
 * from both attachments and pendingAttachments; any other status adds it to pendingAttachments.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class DeleteResultListener implements UploadCallback {
	final DeleteAttachmentClickListener listener;

	DeleteResultListener(DeleteAttachmentClickListener listener) {
		this.listener = listener;
	}

	public void onFinish(UploadEntity entity) {
		// The status string must match exactly, including case.
		if ("SUCCESS".equals(entity.status)){
			listener.listener.activity.attachments
					.remove(listener.listener.attachment);
			listener.listener.activity.pendingAttachments
					.remove(listener.listener.attachment);
		}
		else{
			listener.listener.activity.pendingAttachments
					.add(listener.listener.attachment);
		}
	}
}
