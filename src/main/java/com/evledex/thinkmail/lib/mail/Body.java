package com.evledex.thinkmail.lib.mail;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The content of a message or body part.
 */
public interface Body {

    void writeTo(OutputStream out);

    InputStream openStream() throws MessagingException2;
}
