package com.evledex.thinkmail.lib.controller;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.MailItem;

/**
 * A ControllerListener that is also told when a whole message has been loaded or its uid has
 * changed on the server.
 */
public class MessagingListener extends ControllerListener {

    public void messageLoaded(Account account, String folder, String uid, MailItem message) {
    }

    public void loadMessageFinished(Account account, String folder, String uid) {
    }

    public void loadMessageFailed(Account account, String folder, String uid, Throwable t) {
    }

    public void messageUidChanged(Account account, String folder, String oldUid, String newUid) {
    }
}
