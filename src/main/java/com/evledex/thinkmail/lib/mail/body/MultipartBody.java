package com.evledex.thinkmail.lib.mail.body;

import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.MimeMultipart;
import com.evledex.thinkmail.lib.mail.Multipart;
import com.evledex.thinkmail.lib.mail.OwnedEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A multipart body ("multipart/mixed" unless another subtype is set), written by Jakarta Mail.
 */
public class MultipartBody extends MimeMultipart implements Multipart {
    private String subType = "mixed";

    public MultipartBody() {
        contentType = "multipart/mixed";
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
        contentType = "multipart/" + subType;
    }

    @Override
    public int getCount() {
        return getBodyPartCount();
    }

    /**
     * The same parts as a Jakarta Mail multipart.
     */
    public jakarta.mail.internet.MimeMultipart toJakarta() throws jakarta.mail.MessagingException {
        jakarta.mail.internet.MimeMultipart multipart = new jakarta.mail.internet.MimeMultipart(subType);
        for (OwnedEntity part : bodyParts) {
            multipart.addBodyPart(((MimeBodyPart) part).toJakarta());
        }
        return multipart;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            toJakarta().writeTo(out);
        } catch (Exception e) {
            throw new IllegalStateException("Can't write multipart body", e);
        }
    }

    @Override
    public InputStream openStream() throws MessagingException2 {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
