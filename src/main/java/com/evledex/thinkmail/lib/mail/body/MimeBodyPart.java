package com.evledex.thinkmail.lib.mail.body;

import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.OwnedEntity;
import com.evledex.thinkmail.lib.mail.TransportStream;

import jakarta.mail.Header;
import jakarta.mail.internet.ContentType;
import jakarta.mail.internet.InternetHeaders;
import jakarta.mail.util.ByteArrayDataSource;
import jakarta.activation.DataHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * One part of a multipart body: its own headers and a body. Jakarta Mail writes it.
 */
public class MimeBodyPart extends OwnedEntity {
    protected final InternetHeaders headers = new InternetHeaders();
    protected TransportStream body;

    public MimeBodyPart() {
    }

    public MimeBodyPart(TransportStream body) {
        setBody(body);
    }

    public MimeBodyPart(TransportStream body, String mimeType) {
        if (mimeType != null) {
            setHeader("Content-Type", mimeType);
        }
        setBody(body);
    }

    @Override
    public void setHeader(String name, String value) {
        headers.setHeader(name, value);
    }

    @Override
    public void addHeader(String name, String value) {
        headers.addHeader(name, value);
    }

    @Override
    public String[] getHeader(String name) {
        return headers.getHeader(name);
    }

    @Override
    public boolean hasHeader(String name) {
        return headers.getHeader(name) != null;
    }

    private String getFirstHeader(String name) {
        String[] values = headers.getHeader(name);
        return values == null ? null : values[0];
    }

    @Override
    public TransportStream getBody() {
        return body;
    }

    /**
     * A multipart body sets the part's Content-Type to the multipart's.
     */
    @Override
    public void setBody(TransportStream body) {
        this.body = body;
        if (body instanceof MultipartBody) {
            MultipartBody multipart = (MultipartBody) body;
            multipart.setParent(this);
            setHeader("Content-Type", multipart.getContentType());
        }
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
    public String getContentId() {
        String contentId = getFirstHeader("Content-ID");
        if (contentId == null) {
            return null;
        }
        return contentId.replaceAll("^<|>$", "");
    }

    /**
     * The base type of the Content-Type, lower case, e.g. "text/html".
     */
    @Override
    public String getMimeType() {
        return mimeTypeOf(getContentType());
    }

    /** The base type of a Content-Type value, lower case; also for MimeMessage. */
    public static String mimeTypeOf(String contentType) {
        try {
            return new ContentType(contentType).getBaseType().toLowerCase();
        } catch (Exception e) {
            return contentType.split(";")[0].trim().toLowerCase();
        }
    }

    @Override
    public String getMessageId() {
        return getFirstHeader("Message-ID");
    }

    @Override
    public int getSize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return out.size();
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            toJakarta().writeTo(out);
        } catch (Exception e) {
            throw new IllegalStateException("Can't write body part", e);
        }
    }

    /**
     * The part as a Jakarta Mail body part: text is written as UTF-8, other bodies as their bytes,
     * and this part's headers are kept.
     */
    public jakarta.mail.internet.MimeBodyPart toJakarta() throws jakarta.mail.MessagingException {
        jakarta.mail.internet.MimeBodyPart part = new jakarta.mail.internet.MimeBodyPart();
        if (body instanceof TextBody) {
            String subType = getMimeType().startsWith("text/") ? getMimeType().substring(5) : "plain";
            part.setText(((TextBody) body).getText(), "UTF-8", subType);
        } else if (body instanceof MultipartBody) {
            part.setContent(((MultipartBody) body).toJakarta());
        } else if (body != null) {
            try {
                InputStream in = body.openStream();
                try {
                    part.setDataHandler(new DataHandler(new ByteArrayDataSource(in, mimeTypeOf(getContentType()))));
                } finally {
                    in.close();
                }
            } catch (MessagingException2 e) {
                throw new jakarta.mail.MessagingException(e.getMessage(), e);
            } catch (java.io.IOException e) {
                throw new jakarta.mail.MessagingException(e.getMessage(), e);
            }
        }
        Set<String> seen = new HashSet<String>();
        Enumeration<Header> all = headers.getAllHeaders();
        while (all.hasMoreElements()) {
            Header header = all.nextElement();
            if (body instanceof TextBody && header.getName().equalsIgnoreCase("Content-Type")) {
                String charsetFree = header.getValue().replaceAll("(?i);\\s*charset=[^;]*", "");
                part.setHeader("Content-Type", charsetFree + "; charset=UTF-8");
            } else if (seen.add(header.getName().toLowerCase())) {
                part.setHeader(header.getName(), header.getValue());
            } else {
                part.addHeader(header.getName(), header.getValue());
            }
        }
        return part;
    }
}
