package com.evledex.thinkmail.lib.mail.message;

import com.evledex.thinkmail.lib.mail.TransportStream;
import com.evledex.thinkmail.lib.mail.body.MimeBodyPart;

/**
 * A body part of a stored message, known by its attachment id within that message.
 */
public class MessageInfo extends MimeBodyPart {
    protected long attachmentId;

    public MessageInfo(TransportStream body, long attachmentId) {
        super(body);
        this.attachmentId = attachmentId;
    }

    public long getAttachmentId() {
        return attachmentId;
    }
}
