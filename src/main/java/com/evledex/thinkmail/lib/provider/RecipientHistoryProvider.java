package com.evledex.thinkmail.lib.provider;

import android.content.Context;
import android.database.Cursor;

import com.evledex.thinkmail.lib.mail.AttachmentInfo;

/**
 * The attachments already uploaded (table CloudAttachInfo), so that the same file is not sent up
 * twice.
 */
public class RecipientHistoryProvider {
    private static RecipientHistoryProvider instance;

    private final CloudMsgDatabaseHelper helper;

    private RecipientHistoryProvider(Context context) {
        helper = new CloudMsgDatabaseHelper(context);
    }

    public static synchronized RecipientHistoryProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RecipientHistoryProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The stored upload of the account with the same message, name, size and type, or null.
     */
    public AttachmentInfo findAttachment(AttachmentInfo attachment) {
        Cursor cursor = helper.getReadableDatabase().query("CloudAttachInfo", AttachmentInfo.columnNames,
                "accountuid = ? AND cloudmsgid = ? AND name = ? AND size = ? AND type = ?",
                new String[]{attachment.getAccountUid(), attachment.getCloudMsgId(), attachment.getName(),
                        attachment.getSize(), attachment.getType()}, null, null, "_id DESC");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AttachmentInfo found = new AttachmentInfo();
            found.setId(cursor.getLong(0));
            found.setCloudMsgId(cursor.getString(1));
            found.setAccountUid(cursor.getString(2));
            found.setName(cursor.getString(3));
            found.setType(cursor.getString(4));
            found.setSize(cursor.getString(5));
            found.setFileId(cursor.getString(6));
            found.setPartId(cursor.getString(7));
            return found;
        } finally {
            cursor.close();
        }
    }

    public int deleteByAccount(String accountUid) {
        return helper.getWritableDatabase().delete("CloudAttachInfo", "accountuid = ?", new String[]{accountUid});
    }
}
