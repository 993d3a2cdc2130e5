package com.evledex.thinkmail.lib.mail.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.provider.EmailProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one account kept on the device, in the SQLite database "thinkmail_&lt;uuid&gt;.db":
 * a table of folders, a table of messages holding each message whole, and the view message_list
 * the EmailProvider reads.
 */
public class LocalStore {
    private final Account account;
    private final Context context;
    private final String databaseName;
    private final SQLiteOpenHelper helper;

    public LocalStore(Account account, Context context) {
        this.account = account;
        this.context = context;
        this.databaseName = "thinkmail_" + account.getUuid() + ".db";
        this.helper = new SQLiteOpenHelper(context, databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE folders (id INTEGER PRIMARY KEY, name TEXT UNIQUE, last_updated INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, folder_id INTEGER, uid TEXT, "
                        + "account_uuid TEXT, message_id TEXT, subject TEXT, sender_list TEXT, to_list TEXT, "
                        + "cc_list TEXT, date INTEGER, internal_date INTEGER, read INTEGER DEFAULT 0, "
                        + "flagged INTEGER DEFAULT 0, answered INTEGER DEFAULT 0, forwarded INTEGER DEFAULT 0, "
                        + "deleted INTEGER DEFAULT 0, flags TEXT, attachment_count INTEGER DEFAULT 0, "
                        + "preview TEXT, root INTEGER, content BLOB, UNIQUE (folder_id, uid))");
                db.execSQL("CREATE VIEW message_list AS SELECT m.id, m.uid, m.internal_date, m.subject, m.date, "
                        + "m.sender_list, m.to_list, m.cc_list, m.read, m.flagged, m.answered, m.forwarded, "
                        + "m.attachment_count, m.folder_id, m.preview, m.root, m.account_uuid, f.name, "
                        + "1 AS thread_count FROM messages m JOIN folders f ON m.folder_id = f.id WHERE m.deleted = 0");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public Account getAccount() {
        return account;
    }

    SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * The local folder of that name; it is created when first opened.
     */
    public MessageMeta getFolder(String name) {
        return new MessageMeta(this, name);
    }

    /**
     * The folder with that row id, or null.
     */
    public MessageMeta getFolderById(long id) {
        Cursor cursor = getDatabase().rawQuery("SELECT name FROM folders WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? new MessageMeta(this, cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public List<MessageMeta> getFolders() {
        List<MessageMeta> folders = new ArrayList<MessageMeta>();
        Cursor cursor = getDatabase().rawQuery("SELECT name FROM folders ORDER BY name", null);
        try {
            while (cursor.moveToNext()) {
                folders.add(new MessageMeta(this, cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return folders;
    }

    /**
     * Tells the EmailProvider's observers (open message lists) that the account's messages changed.
     */
    void notifyChange() {
        context.getContentResolver().notifyChange(Uri.withAppendedPath(EmailProvider.CONTENT_URI,
                "account/" + account.getUuid() + "/messages"), null);
    }

    /**
     * Rows of the message_list view, for the EmailProvider.
     */
    public Cursor queryMessageList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getDatabase().query("message_list", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Removes the account's local database.
     */
    public void delete() {
        helper.close();
        context.deleteDatabase(databaseName);
    }
}
