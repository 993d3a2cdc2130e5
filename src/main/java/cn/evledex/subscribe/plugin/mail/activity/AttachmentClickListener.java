/*
 * Handles taps on an attachment row's controls in TKComposeActivity. The retry control restarts
 * the upload for the row's SubscribeMail item. The discard control opens a confirmation dialog
 * whose buttons hand off to DeleteAttachmentListener or DismissDialogListener. Those listeners
 * read container, item and attachment back from this object.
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

import com.evledex.thinkmail.lib.Attachment;

/**
 * 实现对附件的各种操作
 */
class AttachmentClickListener implements View.OnClickListener {

	final TKComposeActivity activity;
	/**
	 * One listener serves one row, so these fields must keep pointing at that row's views and
	 * data; the delete and dismiss listeners read them after the dialog closes.
	 */
	public AttachmentClickListener(TKComposeActivity activity, ViewGroup thumbnail,
								   SubscribeMail mAttachment, Attachment attachment) {
		this.activity = activity;
		this.container = thumbnail;
		this.item = mAttachment;
		this.attachment = attachment;
	}
	public ViewGroup container;
	public SubscribeMail item;
	public Attachment attachment;
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attach_item_iv_operation: {
			// 重新开始上传附件
			LinearLayout linear = (LinearLayout)activity.attachmentContainer.findViewById(
					Math.abs(item.folderId.hashCode())
			);


			// The row is found by abs(folderId.hashCode()). Showing the progress bar and hiding
			// the retry text and operation icon puts the row back into its uploading look.
			ProgressBar uploadProgress = (ProgressBar) linear.findViewById(R.id.attach_item_progress);
			uploadProgress.setVisibility(View.VISIBLE);
			TextView uploadPercent = (TextView) linear.findViewById(R.id.attach_item_retry);
			ImageView uploadInterrupt = (ImageView) linear.findViewById(R.id.attach_item_iv_operation);
			uploadPercent.setVisibility(View.GONE);
			uploadInterrupt.setVisibility(View.GONE);
			AttachmentUploader attUploader = new AttachmentUploader(item, activity, activity.draftName);
			attUploader.startUploadThread();
			// Flag 2 and the stored uploader make a later discard take the branch that shuts down
			// this upload's connection manager.
			item.flag = 2;
			item.attachment = attUploader;
			break;
		}
		case R.id.attach_item_iv_discard:
			// 提示框
			activity.sendDialog = new Dialog(activity, R.style.dialog);
			activity.sendDialog.setContentView(R.layout.dialog);
			Button confirmButton = (Button) activity.sendDialog.findViewById(R.id.dialog_confirm);
			Button cancelButton = (Button) activity.sendDialog.findViewById(R.id.dialog_cancel);
			TextView contentView = (TextView) activity.sendDialog.findViewById(R.id.dialog_content);
			contentView.setText(activity.getString(R.string.deleteAttacherCfm));

			confirmButton.setOnClickListener(new DeleteAttachmentListener(this));

			cancelButton.setOnClickListener(new DismissDialogListener(this));

			// The dialog is centered, and touching outside it or pressing back closes it without
			// deleting anything.
			WindowManager.LayoutParams layoutParams = activity.sendDialog
					.getWindow().getAttributes();
			layoutParams.gravity = Gravity.CENTER;
			activity.sendDialog.onWindowAttributesChanged(layoutParams);
			activity.sendDialog.setCanceledOnTouchOutside(true);
			activity.sendDialog.setCancelable(true);

			if (activity.sendDialog != null && !activity.sendDialog.isShowing()) {
				activity.sendDialog.show();
			}
			break;
		}
	}
}
