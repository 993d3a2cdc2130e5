package com.evledex.thinkmail.lib.mail.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evledex.thinkmail.lib.controller.OperationListener;
import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.FetchProfile;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.Folder;
import com.evledex.thinkmail.lib.mail.FolderContents;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.RecipientType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A folder of the local store. Its messages are rows of the messages table holding the whole
 * message; SEEN, FLAGGED, ANSWERED, FORWARDED and DELETED are columns of their own, other flags
 * are listed in the flags column.
 */
public class MessageMeta extends Folder {
    private static final String COLUMNS = "id, uid, content, read, flagged, answered, forwarded, deleted, flags";

    private final LocalStore store;
    private final String name;
    private long id = -1;
    private OpenMode mode;

    MessageMeta(LocalStore store, String name) {
        super(store.getAccount());
        this.store = store;
        this.name = name;
    }

    /**
     * Opening creates the folder's row when it has none yet.
     */
    @Override
    public void open(OpenMode mode) throws MessagingException2 {
        SQLiteDatabase db = store.getDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM folders WHERE name = ?", new String[]{name});
        try {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            } else {
                ContentValues values = new ContentValues();
                values.put("name", name);
                id = db.insert("folders", null, values);
            }
        } finally {
            cursor.close();
        }
        this.mode = mode;
        connected = true;
    }

    @Override
    public void close() {
        connected = false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOpen() {
        return connected;
    }

    @Override
    public OpenMode getMode() {
        return mode;
    }

    @Override
    public boolean canHold(FolderContents contents) {
        return contents == FolderContents.HOLDS_MESSAGES;
    }

    private void checkOpen() throws MessagingException2 {
        if (id == -1) {
            open(OpenMode.READ_WRITE);
        }
    }

    public long getId() throws MessagingException2 {
        checkOpen();
        return id;
    }

    /**
     * Rows of the MailCache are versioned by their folder: the version is the folder id.
     */
    public long getSyncVersion() {
        return id;
    }

    private int count(String condition) throws MessagingException2 {
        checkOpen();
        Cursor cursor = store.getDatabase().rawQuery("SELECT COUNT(*) FROM messages WHERE folder_id = ? AND deleted = 0"
                + condition, new String[]{String.valueOf(id)});
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public int getMessageCount() throws MessagingException2 {
        return count("");
    }

    @Override
    public int getUnreadCount() throws MessagingException2 {
        return count(" AND read = 0");
    }

    @Override
    public int getRecentCount() throws MessagingException2 {
        return count(" AND read = 0 AND flags LIKE '%RECENT%'");
    }

    private MailMessage readMessage(Cursor cursor) throws MessagingException2 {
        MailMessage message = new MailMessage(cursor.getBlob(2), cursor.getLong(0), cursor.getString(1), this);
        message.setFlag(Flag.SEEN, cursor.getInt(3) != 0);
        message.setFlag(Flag.FLAGGED, cursor.getInt(4) != 0);
        message.setFlag(Flag.ANSWERED, cursor.getInt(5) != 0);
        message.setFlag(Flag.FORWARDED, cursor.getInt(6) != 0);
        message.setFlag(Flag.DELETED, cursor.getInt(7) != 0);
        String flags = cursor.getString(8);
        if (flags != null) {
            for (String flag : flags.split(",")) {
                if (flag.length() > 0) {
                    message.setFlag(Flag.valueOf(flag), true);
                }
            }
        }
        return message;
    }

    private MailItem[] query(String condition, String[] args, String limit, OperationListener listener)
            throws MessagingException2 {
        checkOpen();
        String[] allArgs = new String[args.length + 1];
        allArgs[0] = String.valueOf(id);
        System.arraycopy(args, 0, allArgs, 1, args.length);
        Cursor cursor = store.getDatabase().rawQuery("SELECT " + COLUMNS + " FROM messages WHERE folder_id = ? "
                + condition + " ORDER BY date DESC" + limit, allArgs);
        List<MailItem> messages = new ArrayList<MailItem>();
        try {
            int total = cursor.getCount();
            while (cursor.moveToNext()) {
                if (listener != null) {
                    listener.messageStarted(cursor.getString(1), cursor.getPosition(), total);
                }
                MailMessage message = readMessage(cursor);
                messages.add(message);
                if (listener != null) {
                    listener.messageFinished(message, cursor.getPosition(), total);
                }
            }
        } finally {
            cursor.close();
        }
        return messages.toArray(new MailItem[messages.size()]);
    }

    /**
     * The message with that uid, or null.
     */
    @Override
    public MailMessage getMessage(String uid) throws MessagingException2 {
        MailItem[] messages = query("AND uid = ?", new String[]{uid}, "", null);
        return messages.length == 0 ? null : (MailMessage) messages[0];
    }

    /**
     * Messages newest first, from position start up to end (exclusive), not older than since.
     */
    @Override
    public MailItem[] getMessagesByRange(int start, int end, Date since, OperationListener listener)
            throws MessagingException2 {
        long after = since == null ? 0 : since.getTime();
        return query("AND deleted = 0 AND date >= ?", new String[]{String.valueOf(after)},
                " LIMIT " + Math.max(0, end - start) + " OFFSET " + start, listener);
    }

    @Override
    public MailItem[] getMessagesByUid(String[] uids, OperationListener listener) throws MessagingException2 {
        List<MailItem> messages = new ArrayList<MailItem>();
        for (String uid : uids) {
            MailMessage message = getMessage(uid);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages.toArray(new MailItem[messages.size()]);
    }

    @Override
    public MailItem[] getMessages(OperationListener listener) throws MessagingException2 {
        return getMessages(listener, false);
    }

    @Override
    public MailItem[] getMessages(OperationListener listener, boolean includeDeleted) throws MessagingException2 {
        return query(includeDeleted ? "" : "AND deleted = 0", new String[0], "", listener);
    }

    /**
     * Local messages are kept whole, so there is nothing more to fetch.
     */
    @Override
    public void fetchPartial(MailItem[] messages, FetchProfile fp, OperationListener listener) {
    }

    @Override
    public void fetch(MailItem[] messages, FetchProfile fp, OperationListener listener) {
    }

    /**
     * The Message-ID of each message, by uid.
     */
    @Override
    public Map<String, String> getMessagesProperties(MailItem[] messages) {
        Map<String, String> properties = new HashMap<String, String>();
        for (MailItem message : messages) {
            properties.put(message.getUid(), message.getMessageId());
        }
        return properties;
    }

    /**
     * The uids of the folder's messages, deleted ones included.
     */
    public Set<String> getUids() throws MessagingException2 {
        checkOpen();
        Set<String> uids = new HashSet<String>();
        Cursor cursor = store.getDatabase().rawQuery("SELECT uid FROM messages WHERE folder_id = ?",
                new String[]{String.valueOf(id)});
        try {
            while (cursor.moveToNext()) {
                uids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return uids;
    }

    private static ContentValues flagValues(Set<Flag> flags) {
        ContentValues values = new ContentValues();
        values.put("read", flags.contains(Flag.SEEN) ? 1 : 0);
        values.put("flagged", flags.contains(Flag.FLAGGED) ? 1 : 0);
        values.put("answered", flags.contains(Flag.ANSWERED) ? 1 : 0);
        values.put("forwarded", flags.contains(Flag.FORWARDED) ? 1 : 0);
        values.put("deleted", flags.contains(Flag.DELETED) ? 1 : 0);
        StringBuilder others = new StringBuilder();
        for (Flag flag : flags) {
            if (flag != Flag.SEEN && flag != Flag.FLAGGED && flag != Flag.ANSWERED && flag != Flag.FORWARDED
                    && flag != Flag.DELETED) {
                others.append(flag.name()).append(',');
            }
        }
        values.put("flags", others.toString());
        return values;
    }

    /**
     * Stores a message under its uid, replacing one stored before with the same uid.
     */
    public MailMessage storeMessage(String uid, byte[] content, Set<Flag> flags) throws MessagingException2 {
        checkOpen();
        MailMessage parsed = new MailMessage(content, -1, uid, this);
        // The whole message is stored, so it counts as fully downloaded.
        Set<Flag> storedFlags = new HashSet<Flag>(flags);
        storedFlags.add(Flag.X_DOWNLOADED_FULL);
        ContentValues values = flagValues(storedFlags);
        values.put("folder_id", id);
        values.put("uid", uid);
        values.put("account_uuid", getAccount().getUuid());
        values.put("message_id", parsed.getMessageId());
        values.put("subject", parsed.getSubject());
        values.put("sender_list", EmailAddress.toStorageString(parsed.getFrom()));
        values.put("to_list", EmailAddress.toStorageString(parsed.getRecipients(RecipientType.TO)));
        values.put("cc_list", EmailAddress.toStorageString(parsed.getRecipients(RecipientType.CC)));
        Date date = parsed.getSentDate();
        values.put("date", date == null ? System.currentTimeMillis() : date.getTime());
        values.put("internal_date", System.currentTimeMillis());
        values.put("attachment_count", parsed.hasAttachments() ? 1 : 0);
        String text = parsed.getText();
        values.put("preview", text == null ? "" : text.substring(0, Math.min(text.length(), 512)));
        values.put("content", content);
        SQLiteDatabase db = store.getDatabase();
        db.delete("messages", "folder_id = ? AND uid = ?", new String[]{String.valueOf(id), uid});
        long rowId = db.insert("messages", null, values);
        ContentValues root = new ContentValues();
        root.put("root", rowId);
        db.update("messages", root, "id = ?", new String[]{String.valueOf(rowId)});
        store.notifyChange();
        return getMessage(uid);
    }

    /**
     * Removes the message row at once, without marking it deleted first.
     */
    public void destroyMessage(String uid) throws MessagingException2 {
        checkOpen();
        store.getDatabase().delete("messages", "folder_id = ? AND uid = ?", new String[]{String.valueOf(id), uid});
        store.notifyChange();
    }

    @Override
    public void setFlags(Flag[] flags, boolean value) throws MessagingException2 {
        setMessagesFlags(getMessages(null, true), flags, value);
    }

    @Override
    public void setMessagesFlags(MailItem[] messages, Flag[] flags, boolean set) throws MessagingException2 {
        checkOpen();
        for (MailItem message : messages) {
            for (Flag flag : flags) {
                message.setFlag(flag, set);
            }
            store.getDatabase().update("messages", flagValues(message.getFlags()), "folder_id = ? AND uid = ?",
                    new String[]{String.valueOf(id), message.getUid()});
        }
        store.notifyChange();
    }

    /**
     * Removes the messages marked deleted.
     */
    @Override
    public void expunge(boolean isDelete) throws MessagingException2 {
        checkOpen();
        store.getDatabase().delete("messages", "folder_id = ? AND deleted = 1", new String[]{String.valueOf(id)});
        store.notifyChange();
    }

    @Override
    public String getMessageUid(MailItem message) {
        return message.getUid();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageMeta && ((MessageMeta) o).name.equals(name)
                && ((MessageMeta) o).getAccount().equals(getAccount());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
