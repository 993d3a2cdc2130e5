/*
 * Cancel handler for the delete confirmation: it closes activity.sendDialog when one exists and
 * leaves the attachment as it is.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

/**
 * 点击对类进行dismiss掉
 */
class DismissDialogListener implements View.OnClickListener{
    final  AttachmentClickListener  attachmentClick;
    DismissDialogListener(AttachmentClickListener attachmentClick){
        this.attachmentClick = attachmentClick;
    }
    public void onClick(View view) {
        if (attachmentClick.activity.sendDialog != null) {
            attachmentClick.activity.sendDialog.dismiss();
        }
    }
}
