/*
 * Exposes the CloudMsgInfo and CloudAttachInfo tables of a CloudMsgDatabaseHelper database through
 * a ContentProvider. A static UriMatcher maps each table path under the current authority to a
 * code, and insert, update, delete and query turn that code into a table name before calling
 * SQLiteDatabase. Writes that change rows call notifyUriChanged, and query cursors register for
 * notifications on their request URI. The authority and public URIs are static and initAuthority
 * can replace them, so callers should read msgUri and attachUri after it runs.
 */
package com.evledex.thinkmail.lib.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.evledex.thinkmail.lib.AppConfig.AppContextHolder;

public class CloudMsgProvider extends ContentProvider {

    /**
     * Default authority used until initAuthority replaces it; the three URIs below are built from
     * this value when the class loads.
     */
    private static String authority = "com.evledex.thinkmail.cloudmsg";
    public static Uri baseUri = Uri.parse("content://" + authority);
    public static Uri msgUri = Uri.parse("content://" + authority + "/CloudMsgInfo");
    public static Uri attachUri = Uri.parse("content://" + authority + "/CloudAttachInfo");

    private CloudMsgDatabaseHelper dbHelper;

    /**
     * Static and shared by every instance; entries are only ever added, so once both initAuthority
     * and onCreate have run it may match paths under both the default and the package-based
     * authority.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    private static final String CLOUD_MSG_INFO = "CloudMsgInfo";
    private static final String CLOUD_ATTACH_INFO = "CloudAttachInfo";

    private static final int MSG_INFO = 1;
    private static final int ATTACH_INFO = 2;

    /**
     * Swaps the default authority and public URIs for ones built from the package name, and adds
     * them to the matcher.
     */
    public static void initAuthority(){
        authority = AppContextHolder.getContext().getPackageName() + ".provider.cloudmsg";
        baseUri = Uri.parse("content://" + authority);
        msgUri = Uri.parse("content://" + authority + "/CloudMsgInfo");
        attachUri = Uri.parse("content://" + authority + "/CloudAttachInfo");

        uriMatcher.addURI(authority, CLOUD_MSG_INFO, MSG_INFO);
        uriMatcher.addURI(authority, CLOUD_ATTACH_INFO, ATTACH_INFO);
    }

    // 通知所有Url监听者观察到变化。
    protected void notifyUriChanged(Uri uri) {
        // Each change notifies baseUri; the specific URI is also notified only when it differs, so
        // a change on baseUri is not sent twice.
        ContentResolver contentResolver = getContext().getContentResolver();
        contentResolver.notifyChange(baseUri, null);
        if (!uri.equals(baseUri)) {
            contentResolver.notifyChange(uri, null);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;

        switch (uriMatcher.match(uri)) {
            case MSG_INFO:
                tableName = CLOUD_MSG_INFO;
                break;
            case ATTACH_INFO:
                tableName = CLOUD_ATTACH_INFO;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI :" + uri);
        }
        // Observers are notified only when at least one row was removed; a selection that matches
        // nothing sends no notification.
        int count = db.delete(tableName, selection, selectionArgs);
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri retUri = null;
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = "";

        switch (code) {
            case MSG_INFO:
                tableName = CLOUD_MSG_INFO;
                break;
            case ATTACH_INFO:
                tableName = CLOUD_ATTACH_INFO;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI :" + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, in which case this method returns null and
        // sends no notification.
        long rowid = db.insert(tableName, null, values);
        if (rowid > 0) {

            // Example: a row inserted through msgUri with row id 7 yields msgUri plus "/7", and
            // both that URI and baseUri are notified.
            retUri = ContentUris.withAppendedId(uri, rowid);
            notifyUriChanged(retUri);
        }
        return retUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new CloudMsgDatabaseHelper(getContext());
        // Registers the two paths under whatever authority is current when the provider is
        // created.
        uriMatcher.addURI(authority, CLOUD_MSG_INFO, MSG_INFO);
        uriMatcher.addURI(authority, CLOUD_ATTACH_INFO, ATTACH_INFO);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cr = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = null;
        // Rows come back in _id order unless the caller passes a non-empty sortOrder.
        String orderBy = "_id ASC ";

        switch (uriMatcher.match(uri)) {
            case MSG_INFO:
                tableName = CLOUD_MSG_INFO;
                // 如果指定了排序字段，则使用指定的排序
                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                break;
            case ATTACH_INFO:
                tableName = CLOUD_ATTACH_INFO;
                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                break;
            default:
                orderBy = null;
                break;
        }
        cr = db.query(tableName, projection, selection, selectionArgs, null,
                null, orderBy);

        if (cr != null) {
            // Ties the cursor to the request URI, so it receives the notifications that
            // notifyUriChanged sends for that URI.
            cr.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cr;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        int success = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String tableName = "";
        switch (code) {
            case MSG_INFO:
                tableName = CLOUD_MSG_INFO;
                break;
            case ATTACH_INFO:
                tableName = CLOUD_ATTACH_INFO;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // success counts the updated rows; as with delete, observers are notified only when it is
        // above zero.
        success = db.update(tableName, values, selection, selectionArgs);
        if (success > 0) {
            notifyUriChanged(uri);
        }
        return success;
    }

}
