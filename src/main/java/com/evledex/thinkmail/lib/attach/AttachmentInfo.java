package com.evledex.thinkmail.lib.attach;

import android.net.Uri;

import java.io.Serializable;

/**
 * 附件信息
 */
public final class AttachmentInfo implements Serializable {

    // attachment ID
    public String fileId;

    // mailservice附件名称
    public String fileName;
    // mailservice附件大小
    public long size;
    // mailservice附件类型
    public String contentType;
    // mailservice附件ContentUri
    public Uri uri;
    // mailservice附件存储的其他信息
    public String storeData;

}
