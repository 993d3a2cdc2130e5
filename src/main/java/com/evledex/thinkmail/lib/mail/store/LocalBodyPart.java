package com.evledex.thinkmail.lib.mail.store;

import com.evledex.thinkmail.lib.mail.MimeMultipart;
import com.evledex.thinkmail.lib.mail.OwnedEntity;
import com.evledex.thinkmail.lib.mail.TransportStream;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.body.MultipartBody;
import com.evledex.thinkmail.lib.mail.body.TextBody;
import com.evledex.thinkmail.lib.mail.message.MessageInfo;

import jakarta.mail.Header;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.ContentType;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A body part of a message read from the local store. Jakarta Mail parses the message; the parts
 * get ids by their order in it (1, 2, ...), and the message id is kept with each attachment part.
 */
public class LocalBodyPart extends MessageInfo {
    private final String messageId;

    public LocalBodyPart(TransportStream body, long attachmentId, String messageId) {
        super(body, attachmentId);
        this.messageId = messageId;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    /**
     * The body of a parsed Jakarta Mail part in this library's form: text as a TextBody,
     * a multipart as a MultipartBody of MessageInfos (AttachmentBodyParts for attachments, which the
     * readers list), any other content as its decoded bytes.
     */
    public static TransportStream parseBody(Part part, String messageId) throws jakarta.mail.MessagingException, IOException {
        return parseBody(part, messageId, new long[]{0});
    }

    private static TransportStream parseBody(Part part, String messageId, long[] counter)
            throws jakarta.mail.MessagingException, IOException {
        Object content = part.getContent();
        if (content instanceof Multipart) {
            Multipart multipart = (Multipart) content;
            MultipartBody body = new MultipartBody();
            body.setSubType(new ContentType(multipart.getContentType()).getSubType());
            for (int i = 0; i < multipart.getCount(); i++) {
                Part child = multipart.getBodyPart(i);
                long id = ++counter[0];
                TransportStream childBody = parseBody(child, messageId, counter);
                MessageInfo localPart = isAttachment(child)
                        ? new AttachmentBodyPart(childBody, id, messageId)
                        : new MessageInfo(childBody, id);
                Enumeration<Header> headers = child.getAllHeaders();
                while (headers.hasMoreElements()) {
                    Header header = headers.nextElement();
                    localPart.addHeader(header.getName(), header.getValue());
                }
                if (localPart instanceof AttachmentBodyPart) {
                    // a stored attachment carries its size in its Content-Disposition, where the readers take it
                    String[] disposition = child.getHeader("Content-Disposition");
                    localPart.setHeader("Content-Disposition", (disposition == null ? Part.ATTACHMENT : disposition[0])
                            + ";\r\n size=" + AttachmentBody.readAll(child.getInputStream()).length);
                }
                body.addBodyPart(localPart);
            }
            return body;
        } else if (content instanceof String) {
            return new TextBody((String) content);
        } else {
            return new AttachmentBody(part.getInputStream(),
                    CharsetConverter.decodeHeader(part.getFileName()));
        }
    }

    private static boolean isAttachment(Part part) throws jakarta.mail.MessagingException {
        return Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null;
    }

    /**
     * Whether any part below the body is an attachment.
     */
    public static boolean hasAttachments(TransportStream body) {
        if (body instanceof MimeMultipart) {
            MimeMultipart multipart = (MimeMultipart) body;
            for (int i = 0; i < multipart.getBodyPartCount(); i++) {
                OwnedEntity part = multipart.getBodyPart(i);
                if (part instanceof AttachmentBodyPart || hasAttachments(part.getBody())) {
                    return true;
                }
            }
        }
        return false;
    }
}
