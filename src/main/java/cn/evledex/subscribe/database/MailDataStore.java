/*
 * Reads and writes cached content-image entries through SubscribeDao. Each method opens the
 * database, makes one DAO call and closes it in finally, so the database is closed even when the
 * call throws. No exception is caught, so failures reach the caller.
 */
package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.model.BaseEntity2;

import java.util.List;

public class MailDataStore {
    SubscribeDao dao;

    public MailDataStore(Context context) {
        dao = new SubscribeDao(context);
    }

    public String getLatestValue(String email, int bizId) {
        dao.openDatabase();
        try {
            return dao.getImageFilePath(email, bizId);
        } finally {
            dao.closeDatabase();
        }
    }

    public List<BaseEntity2> getEntriesByType(String type) {
        dao.openDatabase();
        try {
            return dao.getContentImageCaches(type);
        } finally {
            dao.closeDatabase();
        }
    }

    public void insertValues(ContentValues values) {
        dao.openDatabase();
        try {
            dao.insertContentImageCache(values);
        } finally {
            dao.closeDatabase();
        }
    }

    /**
     * The whole list goes to one DAO call within a single open and close.
     */
    public void insertValuesBatch(List<ContentValues> values) {
        dao.openDatabase();
        try {
            dao.insertContentImageCaches(values);
        } finally {
            dao.closeDatabase();
        }
    }
}
