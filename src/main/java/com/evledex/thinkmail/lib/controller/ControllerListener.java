package com.evledex.thinkmail.lib.controller;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountEvent;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.Part;

/**
 * Receives what the AccountController does for an account: sync of a folder, sending, loading of
 * messages and attachments. Every method does nothing here; subclasses override what they need.
 */
public class ControllerListener {

    public void onAccountEvent(AccountEvent event) {
    }

    public void commandCompleted() {
    }

    public void onProgress(Account account, String folder, int progress, int max) {
    }

    public void onStatus(Account account, String folder, String status) {
    }

    public void folderStatusChanged(Account account, String folder, int unreadCount, int total) {
    }

    public void syncStarted() {
    }

    public void syncFinished(Account account, String folder) {
    }

    public void syncStopped(Account account, String folder) {
    }

    public void updateStarted(Account account, String folder, int progress, int max) {
    }

    public void updateFinished(Account account, String folder, int progress, int max) {
    }

    public void refreshListNotification(Account account, String folder, String email) {
    }

    public void analyseCertStart(Account account, String folder, int progress, int max) {
    }

    public void analyseCertProcessing(Account account, String folder, int progress, int max) {
    }

    public void synchronizeMailboxStarted(Account account, String folder) {
    }

    public void synchronizeMailboxHeadersStarted(Account account, String folder) {
    }

    public void synchronizeMailboxHeadersProgress(Account account, String folder, int completed, int total) {
    }

    public void synchronizeMailboxHeadersFinished(Account account, String folder, int completed, int total) {
    }

    public void synchronizeMailboxProgress(Account account, String folder, int completed, int total) {
    }

    public void synchronizeMailboxUpdateProgress(Account account, String folder, int completed, int total) {
    }

    public void synchronizeMailboxFinished(Account account, String folder, int completed, int total) {
    }

    public void synchronizeMailboxFailed(Account account, String folder, String message) {
    }

    public void sendPendingMessagesStarted(Account account) {
    }

    public void sendPendingMessagesCompleted(Account account) {
    }

    public void sendPendingMessagesFailed(Account account) {
    }

    public void pendingCommandsProcessing(Account account) {
    }

    public void pendingCommandStarted(Account account, String commandTitle) {
    }

    public void pendingCommandCompleted(Account account, String commandTitle) {
    }

    public void pendingCommandsFinished(Account account) {
    }

    public void loadMessageForViewHeadersAvailable(Account account, String folder, String uid, MailItem message) {
    }

    public void loadMessageForViewBodyAvailable(Account account, String folder, String uid, MailItem message) {
    }

    public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
    }

    public void loadAttachmentStarted(Account account, MailItem message, Part part, Object tag, boolean requiresDownload) {
    }

    public void loadAttachmentFinished(Account account, MailItem message, Part part, Object tag) {
    }

    public void loadAttachmentFailed(Account account, MailItem message, Part part, Object tag, boolean requiresDownload) {
    }
}
