package com.evledex.thinkmail.lib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.cache.FilteredCursor;

import java.util.Arrays;
import java.util.List;

/**
 * Serves the message lists of the accounts' local stores, read only:
 * content://com.evledex.thinkmail.provider.email/account/&lt;uuid&gt;/messages gives the rows of the
 * store's message_list view, with the MailCache's changes laid over them.
 */
public class EmailProvider extends ContentProvider {
    public static final String AUTHORITY = "com.evledex.thinkmail.provider.email";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 3 || !"account".equals(segments.get(0)) || !"messages".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Account account = AccountRepository.getInstance(getContext()).getAccount(segments.get(1));
        if (account == null) {
            return null;
        }
        // The list adapters are CursorAdapters, which need the row id under the name _id.
        String[] columns = projection;
        if (projection != null && !Arrays.asList(projection).contains("_id")) {
            columns = Arrays.copyOf(projection, projection.length + 1);
            columns[projection.length] = "id AS _id";
        }
        Cursor cursor = account.getLocalStore().queryMessageList(columns, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return new FilteredCursor(account.getUuid(), cursor, getContext());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only: " + uri);
    }
}
