/*
 * Records the result of a server-side attachment delete. Status "SUCCESS" clears the item from
 * attachmentItems and pendingAttachments; any other status adds it to pendingAttachments.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class DeleteResultCallback implements UploadCallback {
    final  DeleteAttachmentListener deleteListener;
    DeleteResultCallback(DeleteAttachmentListener deleteListener){
        this.deleteListener = deleteListener;
    }

    @Override
    public void onFinish(UploadEntity entity) {
        // Comparing from the constant side means a null status falls into the else branch instead
        // of throwing.
        if( "SUCCESS".equals(entity.status)){
            deleteListener.attachmentClick.activity.attachmentItems.remove(deleteListener.attachmentClick.item);
            deleteListener.attachmentClick.activity.pendingAttachments.remove(deleteListener.attachmentClick.item);
        }else{
            deleteListener.attachmentClick.activity.pendingAttachments.add(deleteListener.attachmentClick.item);
        }

    }
}
