package com.evledex.thinkmail.lib.provider;

import android.net.Uri;

import com.evledex.thinkmail.lib.Account;

/**
 * Content uris of the attachments of stored messages:
 * content://com.evledex.thinkmail.attachmentprovider/&lt;account uuid&gt;/&lt;message id&gt;/&lt;part id&gt;.
 */
public class AttachmentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.evledex.thinkmail.attachmentprovider");

    /**
     * The uri of an attachment named by its part uri ("&lt;message id&gt;/&lt;part id&gt;").
     */
    public static Uri getAttachmentUri(Account account, Uri partUri) {
        return CONTENT_URI.buildUpon().appendPath(account.getUuid()).appendEncodedPath(partUri.toString()).build();
    }
}
