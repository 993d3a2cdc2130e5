/*
 * Opens a downloaded attachment. The payload is an Object array of {Boolean completed,
 * SubscribeMail attachment}, the same shape AttachmentClickListener builds for its load requests.
 * Only when the flag is false are the attachment's bytes read and handed to
 * AttachIconUtils.openFile, with toAddress as the name.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.content.ActivityNotFoundException;
import android.os.Message;

import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.format.AttachIconUtils;
import com.evledex.thinkmail.lib.mail.TransportStream;
import com.evledex.thinkmail.lib.mail.store.AttachmentBody;

class OpenAttachmentTask implements Runnable {

    final ReadMailCallback owner;
    final Object payload;

    OpenAttachmentTask(ReadMailCallback owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        Object[] params = (Object[]) payload;
        boolean completed = (Boolean) params[0];
        SubscribeMail attachment = (SubscribeMail) params[1];
        if (!completed) {
            try {
                String attachmentName = attachment.toAddress;
                TransportStream transportStream = attachment.messageInfo
                        .getBody();
                byte[] data = null;
                // Bytes come only from an AttachmentBody; any other body leaves data null, and
                // null is still passed to openFile.
                if (transportStream instanceof AttachmentBody) {
                    data = ((AttachmentBody) transportStream).getData();
                }
                AttachIconUtils.openFile(data, attachmentName,
                        owner.fragment.getActivity());
            } catch (Exception e2) {
                e2.printStackTrace();
                // Only a missing activity to handle the file reaches the user, as a what=3 message
                // whose text says no app can open the attachment. Other failures are only printed.
                if (e2 instanceof ActivityNotFoundException) {
                    Message msg = owner.fragment.handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = "没有可打开该附件的应用";
                    owner.fragment.handler.sendMessage(msg);
                    e2.printStackTrace();
                }
            }
        }
    }

}
