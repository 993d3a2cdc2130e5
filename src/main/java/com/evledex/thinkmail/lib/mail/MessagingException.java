/*
 * A messaging error carrying a message and an optional cause, both passed unchanged to
 * MessagingException2.
 */
package com.evledex.thinkmail.lib.mail;

public class MessagingException extends MessagingException2 {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
