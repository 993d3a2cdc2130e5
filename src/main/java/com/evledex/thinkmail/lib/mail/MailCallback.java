/*
 * Receives events from mail operations: it supplies an Android context and string lookup, and it
 * gets errors, status text and progress. It is also told when a folder opens and when messages in
 * a folder are added, removed or changed.
 */
package com.evledex.thinkmail.lib.mail;

import android.content.Context;

import com.evledex.thinkmail.lib.wakelock.ProgressListener;

import java.util.List;

public interface MailCallback {
    Context getContext();
    String getString(String resId);
    void onError(String errMessage, Exception e);
    void onStatus(String message, boolean progress);
    void onProgress(ProgressListener progress, long allSize);
    void onFolderOpened(Folder folder);
    void onMessagesAdded(Folder folder, List<MailItem> messages);
    void onMessagesRemoved(Folder folder, List<MailItem> messages);
    void onMessagesChanged(Folder folder, List<MailItem> messages);
}
