package com.evledex.thinkmail.lib.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database "cloudmsg.db" of the CloudMsgProvider: CloudMsgInfo holds SyncRecord rows, which
 * tie a message id of an account to the id of its original, and CloudAttachInfo holds
 * AttachmentInfo rows, the attachments already uploaded.
 */
class CloudMsgDatabaseHelper extends SQLiteOpenHelper {

    CloudMsgDatabaseHelper(Context context) {
        super(context, "cloudmsg.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CloudMsgInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, accountuid TEXT, "
                + "currentmsgid TEXT, orginmsgid TEXT, reserve1 TEXT, reserve2 TEXT, reserve3 TEXT)");
        db.execSQL("CREATE TABLE CloudAttachInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, cloudmsgid TEXT, "
                + "accountuid TEXT, name TEXT, type TEXT, size TEXT, fileid TEXT, partid TEXT, reserve1 TEXT, "
                + "reserve2 TEXT, reserve3 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
