package com.evledex.thinkmail.lib.controller;

import com.evledex.thinkmail.lib.mail.MailItem;

/**
 * Told about each message a folder operation has fetched.
 */
public interface OperationListener {
    void messageStarted(String uid, int number, int ofTotal);

    void messageFinished(MailItem message, int number, int ofTotal);
}
