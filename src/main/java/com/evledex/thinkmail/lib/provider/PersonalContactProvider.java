package com.evledex.thinkmail.lib.provider;

import android.content.Context;
import android.database.Cursor;

import com.evledex.thinkmail.lib.mail.SyncRecord;

/**
 * The sync records of the cloud message store (table CloudMsgInfo): which original message a
 * message of an account was made from.
 */
public class PersonalContactProvider {
    private static PersonalContactProvider instance;

    private final CloudMsgDatabaseHelper helper;

    private PersonalContactProvider(Context context) {
        helper = new CloudMsgDatabaseHelper(context);
    }

    public static synchronized PersonalContactProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PersonalContactProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The record of the account's message with that id, or null.
     */
    public SyncRecord querySyncRecord(String accountUid, String currentMsgId) {
        Cursor cursor = helper.getReadableDatabase().query("CloudMsgInfo", SyncRecord.columnNames,
                "accountuid = ? AND currentmsgid = ?", new String[]{accountUid, currentMsgId}, null, null, "_id DESC");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SyncRecord record = new SyncRecord();
            record.setId(cursor.getLong(0));
            record.setAccountUid(cursor.getString(1));
            record.setCurrentMsgId(cursor.getString(2));
            record.setOrginMsgId(cursor.getString(3));
            record.setReserve1(cursor.getString(4));
            record.setReserve2(cursor.getString(5));
            record.setReserve3(cursor.getString(6));
            return record;
        } finally {
            cursor.close();
        }
    }

    public int deleteByAccount(String accountUid) {
        return helper.getWritableDatabase().delete("CloudMsgInfo", "accountuid = ?", new String[]{accountUid});
    }
}
