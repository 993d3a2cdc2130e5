/*
 * Handles clicks on one attachment row of the compose screen, either restarting its upload or
 * asking before deleting it. The row is found by the id Math.abs(attachment.folderId.hashCode()),
 * the same id DeleteAttachmentClickListener uses to remove it. The confirmation dialog is stored
 * in activity.tipDialog, where DeleteAttachmentClickListener and DismissDialogClickListener reach
 * it through this listener's fields.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.fetch.AttachmentUploader;

class AttachmentClickListener2 implements View.OnClickListener {
	public ViewGroup container;
	public SubscribeMail attachment;
	final ComposeActivity activity;

	public AttachmentClickListener2(ComposeActivity activity,
			ViewGroup container, SubscribeMail attachment) {
		this.activity = activity;
		this.container = container;
		this.attachment = attachment;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_compose_participant_delete_btn:
			// Retry shows the progress bar and hides the label and retry button.
			LinearLayout ll = (LinearLayout) activity.attachmentContainer
					.findViewById(Math.abs(attachment.folderId.hashCode()));
			((ProgressBar) ll.findViewById(R.id.mail_compose_attachment_progressbar)).setVisibility(View.VISIBLE);
			TextView attachmentLabel = (TextView) ll
					.findViewById(R.id.mail_compose_attachment_status_tv);
			ImageView repeatBtn = (ImageView) ll.findViewById(R.id.mail_compose_participant_delete_btn);
			attachmentLabel.setVisibility(View.GONE);
			repeatBtn.setVisibility(View.GONE);
			AttachmentUploader uploader = new AttachmentUploader(attachment,
					activity, activity.mailId);
			uploader.startUploadThread();
			// Flag 2 and the stored uploader let DeleteAttachmentClickListener shut down this
			// upload's HTTP connection if the row is deleted while the upload runs.
			this.attachment.flag = 2;
			this.attachment.attachment = uploader;
			break;
		case R.id.mail_compose_attachment_delete_iv:
			// A new dialog is built on every click and replaces any earlier one held in
			// activity.tipDialog.
			activity.tipDialog = new Dialog(activity,R.style.Theme_Translucent_Dlg);
			activity.tipDialog.setContentView(R.layout.simple_dialog);
			Button okBtn = (Button) activity.tipDialog.findViewById(R.id.ok);
			Button cancelBtn = (Button) activity.tipDialog.findViewById(R.id.cancel);
			TextView message = (TextView) activity.tipDialog.findViewById(R.id.message);
			message.setText(activity.getString(R.string.tip_delete_attachment_text));
		    // OK deletes through DeleteAttachmentClickListener, which reads container and
		    // attachment from this listener; Cancel only dismisses.
		    okBtn.setOnClickListener(new DeleteAttachmentClickListener(this));
		    cancelBtn.setOnClickListener(new DismissDialogClickListener(this));
		    WindowManager.LayoutParams params = activity.tipDialog.getWindow().getAttributes();
		    params.gravity = Gravity.CENTER;
		    activity.tipDialog.onWindowAttributesChanged(params);
		    // Touching outside the dialog or pressing back also closes it without deleting
		    // anything.
		    activity.tipDialog.setCanceledOnTouchOutside(true);
		    activity.tipDialog.setCancelable(true);
		    if (activity.tipDialog != null && !activity.tipDialog.isShowing()) {
		      activity.tipDialog.show();
		    }
			break;
		}
	}
}
