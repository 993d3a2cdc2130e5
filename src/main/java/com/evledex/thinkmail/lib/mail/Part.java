/*
 * Declares header access by name, where getHeader returns an array of values. It also covers the
 * body as a TransportStream that setBody replaces, the size, writing to an output stream, and
 * lookups for content type, disposition, MIME type, message id and content id.
 */
package com.evledex.thinkmail.lib.mail;

import java.io.OutputStream;

/**
 * Interface共用的功能，邮件的和正文的部分。
 * 
 */
public interface Part {
    void setHeader(String name, String value);
    void addHeader(String name, String value);
    String[] getHeader(String name);
    boolean hasHeader(String name);
    void writeTo(OutputStream out);
    int getSize();
    TransportStream getBody();
    void setBody(TransportStream body);
    String getContentType();
    String getDisposition();
    String getMimeType();
    String getMessageId();
    /**
     * The Content-ID header of the part, or null.
     */
    String getContentId();
}
