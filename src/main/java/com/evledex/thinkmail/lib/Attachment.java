package com.evledex.thinkmail.lib;

import android.net.Uri;

/**
 * A file attached to a message being written.
 */
public class Attachment {
    public Uri uri;
    public String name;
    public String contentType;
    public long size;
}
