/*
 * Cancel button of the attachment delete dialog: closes activity.tipDialog, reached through the
 * row listener, and deletes nothing.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final AttachmentClickListener2 listener;

	DismissDialogClickListener(AttachmentClickListener2 listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		if (listener.activity.tipDialog != null) {
			listener.activity.tipDialog.dismiss();
		}
	}
}
