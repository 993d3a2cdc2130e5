/*
 * A Body that can copy its content to an output stream or open it as an input stream.
 */
package com.evledex.thinkmail.lib.mail;

import java.io.InputStream;
import java.io.OutputStream;

public interface TransportStream extends Body {

    void writeTo(OutputStream out);

    InputStream openStream() throws MessagingException2;
}
