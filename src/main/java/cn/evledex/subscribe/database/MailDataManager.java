/*
 * Wraps SubscribeDao for contacts and mail addresses. Some methods open and close the database
 * around their own call. The cursor and value lookups and saveMailsToFolder call neither, so a
 * caller must bracket them with open() or beginTransaction() and with close() or endTransaction().
 */
package cn.evledex.subscribe.database;

import android.content.Context;
import android.database.Cursor;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MailDataManager {
    public SubscribeDao dao;
    public Context context;

    public MailDataManager(Context context) {
        this.dao = new SubscribeDao(context);
        this.context = context;
    }

    public Cursor queryCursor(String accountId) {
        return dao.queryCursor(accountId);
    }

    /**
     * finally closes the database after getContacts returns or throws; an exception still reaches
     * the caller.
     */
    public List<ContactItem> getAllEntries() {
        dao.openDatabase();
        try {
            return dao.getContacts();
        } finally {
            dao.closeDatabase();
        }
    }

    public void saveEntries(ArrayList<ContactItem> entries) {
        dao.openDatabase();
        try {
            dao.insertContacts(entries);
        } finally {
            // Unlike the other methods here, this close is skipped when the database is null or
            // already closed.
            if(dao.database != null && dao.database.isOpen()){
                dao.closeDatabase();
            }
        }
    }
    public void saveMailsToFolder(LinkedList<MailAddressEntry> mails, String folderName) {
        try{
            // Errors are printed and swallowed, so the caller cannot tell whether the mails were
            // stored.
            dao.insertMailContacts(mails, folderName);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Cursor queryCursorByFolder(String accountId) {
        return dao.queryCursorByFolder(accountId);
    }

    public void clearAll() {
        dao.openDatabase();
        try {
            dao.deleteAllContactsRaw();
        } finally {
            dao.closeDatabase();
        }
    }

    public String getValueByKey(String keyName) {
        return dao.getValueByKey(keyName);
    }

    /**
     * Only opens the database, like open(). It pairs with endTransaction(), which only closes it.
     */
    public void beginTransaction() {
        dao.openDatabase();
    }

    /** Opens the database for the queries that neither open nor close it. */
    public void open() {
        dao.openDatabase();
    }

    public void close() {
        dao.closeDatabase();
    }

    public String getValueByName(String accountId) {
        return dao.getValueByName(accountId);
    }

    public void endTransaction() {
        dao.closeDatabase();
    }
}
