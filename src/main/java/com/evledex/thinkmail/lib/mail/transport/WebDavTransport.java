package com.evledex.thinkmail.lib.mail.transport;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.Transport;

/**
 * Transport for "webdav" URIs. No WebDAV mail server is supported, so sending fails.
 */
public class WebDavTransport extends Transport {
    private final Account account;

    public WebDavTransport(Account account) {
        this.account = account;
    }

    @Override
    public void open() {
    }

    @Override
    public void sendMessage(MailItem message) throws MessagingException2 {
        throw new MessagingException2("WebDAV transport is not supported: " + account.getTransportUri(), true);
    }

    @Override
    public void close() {
    }
}
