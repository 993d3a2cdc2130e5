/*
 * Confirms deletion of one compose attachment and keeps the attachment list, the total size and
 * the count label in step. The branch follows attachment.flag. Flag 1 also sends a delete request
 * to the server on a new thread, flag 2 first shuts down the running upload's HTTP connection, and
 * any other value only updates the screen. Every branch ends by dismissing activity.tipDialog.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.fetch.DeleteAttachmentRequest;

class DeleteAttachmentClickListener implements View.OnClickListener {
	final AttachmentClickListener2 listener;

	DeleteAttachmentClickListener(AttachmentClickListener2 listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		if (listener.attachment.flag == 1) {
			System.out.println("删除附件====="
					+ listener.attachment.ccAddress);
			// The row view carries the id Math.abs(folderId.hashCode()), so this removes exactly
			// that attachment's row.
			listener.container.removeView(listener.container
					.findViewById(Math
							.abs(listener.attachment.folderId
									.hashCode())));
			listener.activity.attachments
					.remove(listener.attachment);
			// startTime serves as this attachment's size: with a total of 3072 and a startTime of
			// 1024, the total drops to 2048.
			listener.activity.attachmentTotalSize -= listener.attachment.startTime;
			// When no attachments are left, the label shows the zero text and the whole attachment
			// area is hidden.
			if (listener.activity.attachments.size() == 0) {
				listener.activity.attachmentCountView.setText(
						listener.activity
								.getString(R.string.attachment_text)
								+ " "
								+ listener.activity
										.getString(R.string.attachment_count_zero_text));
				((ViewGroup) listener.activity.attachmentContainer
						.getParent()).setVisibility(View.GONE);
			} else {
				// Otherwise the label shows the remaining count and the total, formatted as a
				// short file size.
				listener.activity.attachmentCountView.setText(listener.activity
						.getString(R.string.attachment_text)
						+ " "
						+ String.format(
								listener.activity
										.getString(R.string.attachment_count_and_size_text),
								new Object[] { Integer
										.valueOf(listener.activity.attachments
												.size()),
										Formatter
												.formatShortFileSize(
														listener.activity,
														listener.activity.attachmentTotalSize) }));
			}

			// 从服务器上删除附件
			DeleteAttachmentRequest request = new DeleteAttachmentRequest(
					listener.activity,
					listener.activity.mailId, listener.attachment,
					new DeleteResultListener(this));
			// The result goes to DeleteResultListener, which adds the attachment to
			// pendingAttachments if the delete fails.
			RequestTask task = new RequestTask(request);
			// The request runs on its own thread so the network call does not block the click
			// handler.
			new Thread(new ExecuteDeleteRunnable(this, task)).start();
		} else if (listener.attachment.flag == 2) {
			if (listener.attachment.attachment != null) {
				// Closing the uploader's connections stops an upload started by the retry path,
				// which set flag 2 and stored the uploader.
				listener.attachment.attachment.httpClient.getConnectionManager()
						.shutdown();
			}
			listener.container.removeView(listener.container
					.findViewById(Math
							.abs(listener.attachment.folderId
									.hashCode())));
			listener.activity.attachmentTotalSize -= listener.attachment.startTime;
			listener.activity.attachments
					.remove(listener.attachment);
			if (listener.activity.attachments.size() == 0) {
				listener.activity.attachmentCountView.setText(
						listener.activity
								.getString(R.string.attachment_text)
								+ " "
								+ listener.activity
										.getString(R.string.attachment_count_zero_text));
				((ViewGroup) listener.activity.attachmentContainer
						.getParent()).setVisibility(View.GONE);
			} else {
				listener.activity.attachmentCountView.setText(listener.activity
						.getString(R.string.attachment_text)
						+ " "
						+ String.format(
								listener.activity
										.getString(R.string.attachment_count_and_size_text),
								new Object[] { Integer
										.valueOf(listener.activity.attachments
												.size()),
										Formatter
												.formatShortFileSize(
														listener.activity,
														listener.activity.attachmentTotalSize) }));
			}
		} else {
			// For any other flag value, only the local row, list and label are updated; nothing is
			// sent to the server.
			listener.container.removeView(listener.container
					.findViewById(Math
							.abs(listener.attachment.folderId
									.hashCode())));
			listener.activity.attachmentTotalSize -= listener.attachment.startTime;
			listener.activity.attachments
					.remove(listener.attachment);
			if (listener.activity.attachments.size() == 0) {
				listener.activity.attachmentCountView.setText(
						listener.activity
								.getString(R.string.attachment_text)
								+ " "
								+ listener.activity
										.getString(R.string.attachment_count_zero_text));
				((ViewGroup) listener.activity.attachmentContainer
						.getParent()).setVisibility(View.GONE);
			} else {
				listener.activity.attachmentCountView.setText(listener.activity
						.getString(R.string.attachment_text)
						+ " "
						+ String.format(
								listener.activity
										.getString(R.string.attachment_count_and_size_text),
								new Object[] { Integer
										.valueOf(listener.activity.attachments
												.size()),
										Formatter
												.formatShortFileSize(
														listener.activity,
														listener.activity.attachmentTotalSize) }));
			}
		}
		// All three branches reach this point, so the confirmation dialog closes whatever the flag
		// is.
		if (listener.activity.tipDialog != null) {
			listener.activity.tipDialog.dismiss();
		}
	}
}
