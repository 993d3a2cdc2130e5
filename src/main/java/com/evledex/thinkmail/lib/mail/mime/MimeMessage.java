package com.evledex.thinkmail.lib.mail.mime;

import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.RecipientType;
import com.evledex.thinkmail.lib.mail.TransportStream;
import com.evledex.thinkmail.lib.mail.body.MimeBodyPart;
import com.evledex.thinkmail.lib.mail.body.MultipartBody;
import com.evledex.thinkmail.lib.mail.body.TextBody;
import com.evledex.thinkmail.lib.mail.store.LocalBodyPart;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * A whole MIME message. Its headers live in a Jakarta Mail message, which also parses and writes
 * it; its body is kept as this library's parts (TextBody, MultipartBody of MimeBodyParts).
 */
public class MimeMessage extends MailItem {
    private static final Session SESSION = Session.getInstance(new Properties());

    protected jakarta.mail.internet.MimeMessage mime;
    protected TransportStream body;
    /**
     * True once the body was set here; a parsed message is written back unchanged until then.
     */
    private boolean bodyChanged;

    public MimeMessage() {
        mime = new jakarta.mail.internet.MimeMessage(SESSION);
    }

    /**
     * Parses a message from its RFC 822 form.
     */
    public MimeMessage(InputStream in) throws MessagingException2 {
        try {
            mime = new jakarta.mail.internet.MimeMessage(SESSION, in);
            body = LocalBodyPart.parseBody(mime, mime.getMessageID());
        } catch (Exception e) {
            throw new MessagingException2("Can't parse message", e);
        }
    }

    @Override
    public void setHeader(String name, String value) {
        try {
            mime.setHeader(name, value);
        } catch (jakarta.mail.MessagingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void addHeader(String name, String value) {
        try {
            mime.addHeader(name, value);
        } catch (jakarta.mail.MessagingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String[] getHeader(String name) {
        try {
            return mime.getHeader(name);
        } catch (jakarta.mail.MessagingException e) {
            return null;
        }
    }

    @Override
    public boolean hasHeader(String name) {
        return getHeader(name) != null;
    }

    private String getFirstHeader(String name) {
        String[] values = getHeader(name);
        return values == null ? null : values[0];
    }

    @Override
    public TransportStream getBody() {
        return body;
    }

    @Override
    public void setBody(TransportStream body) {
        this.body = body;
        this.bodyChanged = true;
    }

    @Override
    public String getContentType() {
        String contentType = getFirstHeader("Content-Type");
        if (contentType == null) {
            return body instanceof MultipartBody ? ((MultipartBody) body).getContentType() : "text/plain";
        }
        return contentType;
    }

    @Override
    public String getDisposition() {
        return getFirstHeader("Content-Disposition");
    }

    @Override
    public String getMimeType() {
        return MimeBodyPart.mimeTypeOf(getContentType());
    }

    @Override
    public String getMessageId() {
        return getFirstHeader("Message-ID");
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public String getSubject() {
        try {
            return mime.getSubject();
        } catch (jakarta.mail.MessagingException e) {
            return null;
        }
    }

    public void setSubject(String subject) {
        try {
            mime.setSubject(subject, "UTF-8");
        } catch (jakarta.mail.MessagingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Date getSentDate() {
        try {
            return mime.getSentDate();
        } catch (jakarta.mail.MessagingException e) {
            return null;
        }
    }

    public void setSentDate(Date date) {
        try {
            mime.setSentDate(date);
        } catch (jakarta.mail.MessagingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static EmailAddress[] toEmailAddresses(Address[] addresses) {
        List<EmailAddress> result = new ArrayList<EmailAddress>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (address instanceof InternetAddress) {
                    InternetAddress ia = (InternetAddress) address;
                    result.add(new EmailAddress(ia.getAddress(), ia.getPersonal(), ""));
                }
            }
        }
        return result.toArray(new EmailAddress[result.size()]);
    }

    private static InternetAddress toInternetAddress(EmailAddress address) throws UnsupportedEncodingException {
        return new InternetAddress(address.getAddress(), address.getPersonal(), "UTF-8");
    }

    @Override
    public EmailAddress[] getFrom() {
        try {
            return toEmailAddresses(mime.getFrom());
        } catch (jakarta.mail.MessagingException e) {
            return new EmailAddress[0];
        }
    }

    public void setFrom(EmailAddress from) {
        try {
            mime.setFrom(toInternetAddress(from));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Message.RecipientType toJakarta(RecipientType type) {
        switch (type) {
            case CC:
                return Message.RecipientType.CC;
            case BCC:
                return Message.RecipientType.BCC;
            default:
                return Message.RecipientType.TO;
        }
    }

    @Override
    public EmailAddress[] getRecipients(RecipientType type) {
        try {
            return toEmailAddresses(mime.getRecipients(toJakarta(type)));
        } catch (jakarta.mail.MessagingException e) {
            return new EmailAddress[0];
        }
    }

    /**
     * No or no addresses removes the header.
     */
    public void setRecipients(RecipientType type, EmailAddress[] addresses) {
        try {
            if (addresses == null || addresses.length == 0) {
                mime.setRecipients(toJakarta(type), (Address[]) null);
            } else {
                InternetAddress[] list = new InternetAddress[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    list[i] = toInternetAddress(addresses[i]);
                }
                mime.setRecipients(toJakarta(type), list);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String[] getReferences() {
        String references = getFirstHeader("References");
        return references == null ? null : references.trim().split("\\s+");
    }

    @Override
    public boolean hasAttachments() {
        return LocalBodyPart.hasAttachments(body);
    }

    /**
     * The headers and body as a Jakarta Mail message, ready to send or store.
     */
    public jakarta.mail.internet.MimeMessage toJakarta() throws MessagingException2 {
        try {
            if (bodyChanged) {
                if (body instanceof TextBody) {
                    String subType = getMimeType().startsWith("text/") ? getMimeType().substring(5) : "plain";
                    mime.setText(((TextBody) body).getText(), "UTF-8", subType);
                } else if (body instanceof MultipartBody) {
                    mime.setContent(((MultipartBody) body).toJakarta());
                }
                mime.saveChanges();
                bodyChanged = false;
            }
            return mime;
        } catch (Exception e) {
            throw new MessagingException2("Can't build message", e);
        }
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            toJakarta().writeTo(out);
        } catch (Exception e) {
            throw new IllegalStateException("Can't write message", e);
        }
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return out.toByteArray();
    }

    @Override
    public int getSize() {
        return toByteArray().length;
    }

    @Override
    public MailItem copy() {
        try {
            MimeMessage copy = new MimeMessage(new ByteArrayInputStream(toByteArray()));
            copyStateTo(copy);
            return copy;
        } catch (MessagingException2 e) {
            throw new IllegalStateException(e);
        }
    }

    protected void copyStateTo(MimeMessage copy) {
        copy.uid = uid;
        copy.folder = folder;
        copy.flags.addAll(flags);
    }
}
