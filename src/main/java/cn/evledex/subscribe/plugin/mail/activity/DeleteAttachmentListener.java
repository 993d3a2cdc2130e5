/*
 * Carries out the confirmed removal of one attachment row, choosing the path by item.flag. Every
 * branch removes the row from container, drops the item from attachmentItems, lowers
 * attachmentTotalSize and rewrites attachmentCountView. Flag 1 also sends a
 * DeleteAttachmentRequest on a new thread, and its result goes to DeleteResultCallback. Flag 2
 * shuts down the running uploader's connection manager. Any other flag also removes the Attachment
 * from attachmentFiles. The shared sendDialog is dismissed at the end in every case.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.fetch.DeleteAttachmentRequest;

/**
 * 点击对类进行删除处理
 */
class DeleteAttachmentListener implements View.OnClickListener{
	/**
	 * DeleteResultCallback and TaskRunnable reach the row's item and activity through this
	 * reference.
	 */
	final AttachmentClickListener attachmentClick;
	DeleteAttachmentListener(AttachmentClickListener attachmentClick){
        this.attachmentClick = attachmentClick;
    }
	@Override
	public void onClick(View view) {
		if (attachmentClick.item.flag == 1){
			System.out.println("删除附件====="+attachmentClick.item.ccAddress);
			// Flags 1 and 2 find the row by abs(folderId.hashCode()), while other items use
			// abs(uri.hashCode()).
			attachmentClick.container.removeView(attachmentClick.container
                    .findViewById(Math.abs(attachmentClick.item.folderId.hashCode())));
			attachmentClick.activity.attachmentItems.remove(attachmentClick.item);
			// For flags 1 and 2 the amount subtracted is item.startTime, while the last branch
			// subtracts item.fileSize. For example, a total of 5000 with startTime 2000 leaves
			// 3000 for the label.
			attachmentClick.activity.attachmentTotalSize = attachmentClick.activity.attachmentTotalSize - attachmentClick.item.startTime;
			
			// The label is rebuilt after the removal because it reads attachmentItems.size(). At
			// zero, the attachment area's parent is hidden. Otherwise the format string gets the
			// count and the total from Formatter.formatShortFileSize.
			if(attachmentClick.activity.attachmentItems.size() == 0){
				attachmentClick.activity.attachmentCountView.setText(attachmentClick.activity.getString(R.string.attachment)+" "+attachmentClick.activity.getString(R.string.empty_attachment));
				
				((ViewGroup) attachmentClick.activity.attachmentContainer.getParent()).setVisibility(View.GONE);
			} else {
				attachmentClick.activity.attachmentCountView.setText(attachmentClick.activity.getString(R.string.attachment)+" "+String.format(attachmentClick.activity.getString(2131296538), attachmentClick.activity.attachmentItems.size(),Formatter.formatShortFileSize(attachmentClick.activity, attachmentClick.activity.attachmentTotalSize)));
			}
			
			//发送删除附件请求
	        DeleteAttachmentRequest delAttachmentRequest = new DeleteAttachmentRequest(attachmentClick.activity,attachmentClick.activity.draftName,attachmentClick.item,  
	        		new DeleteResultCallback(this));
			// The request runs on its own thread through TaskRunnable, so onClick returns at once
			// and the UI is already updated before the server answers.
			final UploadTask task = new RequestTask(delAttachmentRequest);

			Thread taskThread = new Thread(new TaskRunnable(this,task));
			taskThread.start();
		} else if(attachmentClick.item.flag == 2){
			//正在上传
			if(attachmentClick.item.attachment != null){
				// Shutting down the uploader's connection manager ends its HTTP transfer. This
				// branch sends no server delete request.
				attachmentClick.item.attachment.httpClient.getConnectionManager().shutdown();
			}
			attachmentClick.container.removeView(attachmentClick.container.findViewById(Math.abs(attachmentClick.item.folderId.hashCode())));
			attachmentClick.activity.attachmentTotalSize = attachmentClick.activity.attachmentTotalSize - attachmentClick.item.startTime;
			attachmentClick.activity.attachmentItems.remove(attachmentClick.item);
			
			if(attachmentClick.activity.attachmentItems.size() == 0){
				attachmentClick.activity.attachmentCountView.setText(attachmentClick.activity.getString(R.string.attachment)+" "+attachmentClick.activity.getString(R.string.empty_attachment));
				
				((ViewGroup) attachmentClick.activity.attachmentContainer.getParent()).setVisibility(View.GONE);
			} else {
				attachmentClick.activity.attachmentCountView.setText(attachmentClick.activity.getString(R.string.attachment)+" "+String.format(attachmentClick.activity.getString(2131296538), attachmentClick.activity.attachmentItems.size(),Formatter.formatShortFileSize(attachmentClick.activity, attachmentClick.activity.attachmentTotalSize)));
			}
			
		} else {
			attachmentClick.container.removeView(attachmentClick.container.findViewById(Math.abs(attachmentClick.item.uri.hashCode())));
			attachmentClick.activity.attachmentTotalSize = attachmentClick.activity.attachmentTotalSize - attachmentClick.item.fileSize;
			attachmentClick.activity.attachmentItems.remove(attachmentClick.item);
			
			// Only this branch removes the Attachment object, which keeps attachmentFiles in step
			// with the rows for items that are neither flag 1 nor flag 2.
			attachmentClick.activity.attachmentFiles.remove(attachmentClick.attachment);
			
			if(attachmentClick.activity.attachmentItems.size() == 0){
				attachmentClick.activity.attachmentCountView.setText(attachmentClick.activity.getString(R.string.attachment)+" "+attachmentClick.activity.getString(R.string.empty_attachment));
				
				((ViewGroup) attachmentClick.activity.attachmentContainer.getParent()).setVisibility(View.GONE);
			} else {
				attachmentClick.activity.attachmentCountView.setText(attachmentClick.activity.getString(R.string.attachment)+" "+String.format(attachmentClick.activity.getString(2131296538), attachmentClick.activity.attachmentItems.size(),Formatter.formatShortFileSize(attachmentClick.activity, attachmentClick.activity.attachmentTotalSize)));
			}
	    }
		// Every branch reaches this point, so the confirmation dialog closes whatever the flag.
		if (attachmentClick.activity.sendDialog != null) {
			attachmentClick.activity.sendDialog.dismiss();
		}
	}
}
