/*
 * Picks the sending implementation for an account by the prefix of its transport URI, and declares
 * the open, sendMessage and close operations that each implementation provides.
 */
package com.evledex.thinkmail.lib.mail;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.transport.SmtpTransport;
import com.evledex.thinkmail.lib.mail.transport.WebDavTransport;

public abstract class Transport {

    /**
     * Matches by prefix only, so "smtp" also covers URIs such as smtps. A URI matching neither
     * prefix throws MessagingException2, and a null URI throws NullPointerException. A new
     * transport is built on every call.
     */
    public static synchronized Transport getTransport(Account account) throws MessagingException2 {
        String transportURI = account.getTransportUri();
        if (transportURI.startsWith("smtp")) {
            return new SmtpTransport(account);
        } else if (transportURI.startsWith("webdav")) {
            return new WebDavTransport(account);
        } else {
            throw new MessagingException2("Unable to locate an applicable Transport for " + transportURI);
        }
    }

    public abstract void open();

    public abstract void sendMessage(MailItem message) throws MessagingException2;

    public abstract void close();
}
