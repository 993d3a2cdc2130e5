package com.evledex.thinkmail.lib.mail.store;

import com.evledex.thinkmail.lib.mail.TransportStream;

/**
 * An attachment part as the message parser makes it.
 */
public class AttachmentBodyPart extends AttachmentPart {

    public AttachmentBodyPart(TransportStream body, long attachmentId, String messageId) {
        super(body, attachmentId, messageId);
    }
}
