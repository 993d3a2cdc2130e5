package com.evledex.thinkmail.lib.mail.body;

import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.TransportStream;

import jakarta.mail.internet.MimeUtility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A text body, kept as a string and written as UTF-8 in its transfer encoding. A composed body
 * also remembers where the user's own text lies in it.
 */
public class TextBody implements TransportStream {
    private String text;
    private String encoding = "8bit";
    private Integer composedMessageLength;
    private Integer composedMessageOffset;

    public TextBody(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Integer getComposedMessageLength() {
        return composedMessageLength;
    }

    public void setComposedMessageLength(Integer composedMessageLength) {
        this.composedMessageLength = composedMessageLength;
    }

    public Integer getComposedMessageOffset() {
        return composedMessageOffset;
    }

    public void setComposedMessageOffset(Integer composedMessageOffset) {
        this.composedMessageOffset = composedMessageOffset;
    }

    private byte[] getBytes() {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            OutputStream encoded = MimeUtility.encode(out, encoding);
            encoded.write(getBytes());
            encoded.flush();
        } catch (Exception e) {
            throw new IllegalStateException("Can't write text body", e);
        }
    }

    @Override
    public InputStream openStream() throws MessagingException2 {
        return new ByteArrayInputStream(getBytes());
    }
}
