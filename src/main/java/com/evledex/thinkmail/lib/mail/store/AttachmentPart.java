package com.evledex.thinkmail.lib.mail.store;

import android.net.Uri;

import com.evledex.thinkmail.lib.mail.TransportStream;

/**
 * A stored body part that is an attachment. Its uri names it as "&lt;message id&gt;/&lt;part id&gt;"
 * for the AttachmentProvider. The readers that list attachments ask it under getMimeType() for its
 * Content-ID (none, or "NIL": a file to list, not a picture of the HTML text) and under
 * getMessageId() for the MIME type to open it with.
 */
public class AttachmentPart extends LocalBodyPart {

    public AttachmentPart(TransportStream body, long attachmentId, String messageId) {
        super(body, attachmentId, messageId);
    }

    @Override
    public String getMimeType() {
        return getContentId();
    }

    @Override
    public String getMessageId() {
        return mimeTypeOf(getContentType());
    }

    public Uri getUri() {
        return Uri.parse(Uri.encode(String.valueOf(super.getMessageId())) + "/" + attachmentId);
    }
}
