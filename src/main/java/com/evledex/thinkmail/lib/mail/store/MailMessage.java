package com.evledex.thinkmail.lib.mail.store;

import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.mime.MimeMessage;
import com.evledex.thinkmail.lib.util.HtmlUtils;

import java.io.ByteArrayInputStream;

/**
 * A message kept in the local store: its row id and the local folder (its meta) it lies in.
 */
public class MailMessage extends MimeMessage {
    private long id;

    MailMessage(byte[] content, long id, String uid, MessageMeta folder) throws MessagingException2 {
        super(new ByteArrayInputStream(content));
        this.id = id;
        this.uid = uid;
        this.folder = folder;
    }

    public long getId() {
        return id;
    }

    /**
     * The local folder of the message; its sync version is the folder id.
     */
    public MessageMeta getMeta() {
        return (MessageMeta) folder;
    }

    /**
     * The plain text of the message: its text/plain part, else its HTML part as text.
     */
    public String getText() {
        Part part = CharsetConverter.findFirstPartByMimeType(this, "text/plain");
        if (part != null) {
            return CharsetConverter.getTextFromPart(part);
        }
        part = CharsetConverter.findFirstPartByMimeType(this, "text/html");
        return part == null ? null : HtmlUtils.htmlToText(CharsetConverter.getTextFromPart(part));
    }

    /**
     * The message as HTML for display: its text/html part, else its text made HTML.
     */
    public String getTextContent() {
        Part part = CharsetConverter.findFirstPartByMimeType(this, "text/html");
        if (part != null) {
            return CharsetConverter.getTextFromPart(part);
        }
        part = CharsetConverter.findFirstPartByMimeType(this, "text/plain");
        return part == null ? null : HtmlUtils.textToHtml(CharsetConverter.getTextFromPart(part));
    }

    @Override
    public MailItem copy() {
        try {
            MailMessage copy = new MailMessage(toByteArray(), id, uid, getMeta());
            copyStateTo(copy);
            return copy;
        } catch (MessagingException2 e) {
            throw new IllegalStateException(e);
        }
    }
}
