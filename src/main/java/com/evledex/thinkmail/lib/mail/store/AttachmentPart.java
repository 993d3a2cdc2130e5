package com.evledex.thinkmail.lib.mail.store;

import android.net.Uri;

import com.evledex.thinkmail.lib.mail.TransportStream;

/**
 * A stored body part that is an attachment. Its uri names it as "&lt;message id&gt;/&lt;part id&gt;"
 * for the AttachmentProvider.
 */
public class AttachmentPart extends LocalBodyPart {

    public AttachmentPart(TransportStream body, long attachmentId, String messageId) {
        super(body, attachmentId, messageId);
    }

    public Uri getUri() {
        return Uri.parse(Uri.encode(String.valueOf(getMessageId())) + "/" + attachmentId);
    }
}
