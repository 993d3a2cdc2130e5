/*
 * Exposes the app's address-book SQLite tables through a ContentProvider. These are Address,
 * Organization, ContactUser, PhoneContact and PersonalContact, plus ContactRelationship rows that
 * link users to organizations. URI_MATCHER turns a path into an integer code, and insert, delete,
 * query and update each switch on that code to choose the table or raw SQL, using the database
 * from the dbHelper built in onCreate. Successful writes go through notifyChanged, and query
 * registers each cursor for notifications on the requested URI. Organization and ContactUser
 * writes also rewrite their ContactRelationship rows, and the lookup paths read the host mail and
 * an id or filter from trailing path segments.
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

import com.evledex.thinkmail.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressProvider extends ContentProvider
{
    private static final String TAG = AddressProvider.class.getSimpleName();
    /**
     * notifyChanged reports every successful write on this URI as well as the specific one, so
     * observers of the root hear about changes to any table.
     */
    public static final Uri BASE_URI = Uri.parse("content://com.evledex.thinkmail");
    public static final Uri ADDRESS_URI = Uri.parse("content://com.evledex.thinkmail/Address");
    public static final Uri ORGANIZATION_URI = Uri.parse("content://com.evledex.thinkmail/Organization");
    public static final Uri CONTACT_USER_URI = Uri.parse("content://com.evledex.thinkmail/ContactUser");
    /**
     * Callers append the host mail and then the organization id as two more segments to reach code
     * 5 in query.
     */
    public static final Uri CONTACT_USER_BY_ORGANIZATION_URI = Uri.parse("content://com.evledex.thinkmail/ContactUser/organizationId");
    /**
     * Callers append the host mail and then the filter text, or only the host mail followed by a
     * slash when there is no filter text (code 4).
     */
    public static final Uri CONTACT_USER_FILTER_URI = Uri.parse("content://com.evledex.thinkmail/ContactUser/filter");
    /**
     * Callers append the host mail as the last segment; query reads it with getLastPathSegment
     * (code 6).
     */
    public static final Uri CONTACT_USER_MAX_SEQ_URI = Uri.parse("content://com.evledex.thinkmail/ContactUser/max_seq");
    /**
     * Codes 1, 2, 3 and 10 name whole tables and are accepted by insert, delete, update and query.
     * Codes 4 to 9 are handled only by query. Code 11 is handled only by insert.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Both two-generation URIs take the host mail and then an organization id as their last two
     * segments.
     */
    public static final Uri TWO_GENERATION_USER_URI = Uri.parse("content://com.evledex.thinkmail/ContactUser/two_generation_user");
    public static final Uri TWO_GENERATION_ORGANIZATION_URI = Uri.parse("content://com.evledex.thinkmail/ContactUser/two_generation_organization");
    public static final Uri ORGANIZATION_PARENT_NAME_URI = Uri.parse("content://com.evledex.thinkmail/Organization/parent_name");
    public static final Uri PHONE_CONTACT_URI = Uri.parse("content://com.evledex.thinkmail/PhoneContact");

    static {
        URI_MATCHER.addURI("com.evledex.thinkmail", "Address", 1);
        URI_MATCHER.addURI("com.evledex.thinkmail", "Organization", 2);
        URI_MATCHER.addURI("com.evledex.thinkmail", "ContactUser", 3);
        URI_MATCHER.addURI("com.evledex.thinkmail", "ContactUser/filter/*/*", 4);
        // UriMatcher splits the pattern on slashes, so this entry also registers the filter path
        // with only the host-mail segment after it. query tells that form apart by the URI string
        // ending in a slash.
        URI_MATCHER.addURI("com.evledex.thinkmail", "ContactUser/filter/*/", 4);
        URI_MATCHER.addURI("com.evledex.thinkmail", "ContactUser/organizationId/*/*", 5);
        URI_MATCHER.addURI("com.evledex.thinkmail", "ContactUser/max_seq/*", 6);

        URI_MATCHER.addURI("com.evledex.thinkmail", "ContactUser/two_generation_user/*/*", 7);
        URI_MATCHER.addURI("com.evledex.thinkmail", "ContactUser/two_generation_organization/*/*", 8);
        URI_MATCHER.addURI("com.evledex.thinkmail", "Organization/parent_name/*/*", 9);
        URI_MATCHER.addURI("com.evledex.thinkmail", "PhoneContact", 10);
        URI_MATCHER.addURI("com.evledex.thinkmail", "PersonalContact", 11);

    }

    /**
     * Created in onCreate; every CRUD method calls it without a null check, so none may run before
     * onCreate.
     */
    private AddressDatabaseHelper dbHelper;

    // Notifies observers of the base URI and, if different, of the changed URI itself
    protected void notifyChanged(Uri uri) {
        ContentResolver contentResolver = getContext().getContentResolver();
        contentResolver.notifyChange(BASE_URI, null);
        if (!uri.equals(BASE_URI))
        {
            contentResolver.notifyChange(uri, null);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            int size = values.length;
            for (int i = 0; i < size; i++)
            {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
            return size;
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "";

        switch (URI_MATCHER.match(uri))
        {
            case 1:
                count = db.delete("Address", selection, selectionArgs);
                break;
            case 2:
                count = db.delete("Organization", selection, selectionArgs);
                // Deleting organizations also removes their link rows by rewriting every "id" in
                // the selection to "organizationId". For example, "id = ? and hostMail = ?"
                // becomes "organizationId = ? and hostMail = ?" with the same arguments. An empty
                // selection deletes every Organization row but leaves ContactRelationship as it
                // is.
                if(!TextUtils.isEmpty(selection)){
                    String params = selection.replace("id","organizationId");
                    if(!TextUtils.isEmpty(params)){
                        db.delete("ContactRelationship", params, selectionArgs);
                    }
                }
                break;
            case 3:
                count = db.delete("ContactUser", selection, selectionArgs);
                // Same cascade for users: "id" in the selection becomes "userId", so link rows of
                // the deleted users go too.
                if(!TextUtils.isEmpty(selection)){
                    String params = selection.replace("id","userId");
                    if(!TextUtils.isEmpty(params)){
                        db.delete("ContactRelationship", params, selectionArgs);
                    }
                }
                break;
            case 10:
                count = db.delete("PhoneContact", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI :" + uri);
        }

        // Only rows removed from the main table count; link-table deletions neither change the
        // count nor trigger a notification on their own.
        if (count > 0)
        {
            notifyChanged(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        long rowId = 0;
        String sql = "";
        int matcher = URI_MATCHER.match(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch (matcher)
        {
            case 1:
                rowId = database.insert("Address", null, values);
                break;
            case 2:
                String id = values.getAsString("id");
                String userList = values.getAsString("userList");
                String hostMail = values.getAsString("hostMail");
                sql = " delete from Organization where id = ? and hostMail = ? ";
                database.execSQL(sql, new Object[]{id, hostMail});
                rowId = database.insert("Organization", null, values);

                // The organization's membership is replaced wholesale. Old link rows for this
                // organization and host are removed, then one row is inserted per entry in
                // userList. The positional insert assumes ContactRelationship's columns are in the
                // order user, organization, host.
                ArrayList<String> users = StringUtil.toList(userList);
                sql = " delete from ContactRelationship where organizationId = ? and hostMail = ? ";
                database.execSQL(sql, new Object[]{id, hostMail});
                for (String user : users){
                    sql = " insert into ContactRelationship values (?,?,? ) ";
                    database.execSQL(sql, new Object[]{user, id, hostMail});
                }
                break;
            case 3:
                String dept_id = values.getAsString("dept_id");
                sql = " delete from ContactUser where id = ? and hostMail = ? ";
                database.execSQL(sql, new Object[]{values.getAsString("id"), values.getAsString("hostMail")});
                rowId = database.insert("ContactUser", null, values);
                break;
            case 10:
                rowId = database.insert("PhoneContact", null, values);
                break;
            case 11:
                rowId = database.insert("PersonalContact", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI :" + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a null result and
        // no notification. Success returns the request URI with the new row id appended.
        if (rowId > 0l)
        {
            insertUri = ContentUris.withAppendedId(uri, rowId);
            notifyChanged(insertUri);
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        // The helper opens or creates the database lazily on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        dbHelper = new AddressDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "";
        switch (URI_MATCHER.match(uri))
        {
            case 1:
                sortOrder = TextUtils.isEmpty(sortOrder) ? "frequency DESC , addresss ASC " : sortOrder;
                cursor = db.query("Address", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                sortOrder = TextUtils.isEmpty(sortOrder) ? "_id ASC " : sortOrder;
                cursor = db.query("Organization", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 3:
                sortOrder = TextUtils.isEmpty(sortOrder) ? "nameFullChar DESC , firstName DESC " : sortOrder;
                cursor = db.query("ContactUser", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 4:
                String filter = "";
                String hostMail = "";
                // Segments come from getPathSegments, which skips empty ones. For example,
                // ContactUser/filter/H/F gives four segments, so filter is F and hostMail is H.
                // ContactUser/filter/H/ gives three segments, so hostMail is H and the filter
                // stays empty.
                if (uri.toString().endsWith("/"))
                {

                    List<String> asList = uri.getPathSegments();
                    if (asList.size() > 2)
                    {
                        filter = "";
                        hostMail = asList.get(asList.size() - 1);
                    }
                    else
                    {
                        throw new IllegalArgumentException(" Uri segment size is " + asList.size() + ",can not decode for query!!");
                    }
                }
                else
                {
                    List<String> asList = uri.getPathSegments();
                    if (asList.size() > 3)
                    {
                        filter = asList.get(asList.size() - 1);
                        hostMail = asList.get(asList.size() - 2);
                    }
                    else
                    {
                        throw new IllegalArgumentException(" Uri segment size is " + asList.size() + ",can not decode for query!!");
                    }
                }
                // Each branch yields the same five columns (_id, email, firstName, firstChar,
                // phone) so the UNION ALL lines up. Address hits carry the literal 'Address' as
                // firstChar and are capped at ten rows, and the ContactUser and PersonalContact
                // branches are limited to the host mail.
                String fromAddress = " select _id  ,addresss as email,personal as firstName , 'Address' as firstChar, null as phone from Address where (addresss like '%' || ? || '%' or personal like '%' || ? || '%'"
                        + ") order by frequency DESC , addresss ASC  limit 0,10 ";

                String oldContact = " select _id,email,firstName, firstChar as firstChar,telephone as phone from ContactUser where (firstName like '%' || ? || '%' or email like '%' || ? || '%') and hostMail = "
                        + "?  order by  nameFullChar DESC , firstName DESC ";

                String personalContact = "SELECT SerialId as _id,FamilyEmail as email,AddrFirstName as firstName,FirstNameword as firstChar,MobilePhone as phone from PersonalContact WHERE (FamilyEmail LIKE '%' || ? || '%'"
                        + " or AddrFirstName LIKE '%' || ? || '%') and hostMail = ?";

                sql = " select  *  from  (" + fromAddress + ") A union all select * from (" + oldContact + " )B union all select * from (" + personalContact + ") C";
                // Arguments follow the placeholders in order: two filters for Address, two filters
                // and the host for ContactUser, then two filters and the host for PersonalContact,
                // eight in total. An empty filter makes each LIKE pattern '%%', which matches any
                // non-null value.
                cursor = db.rawQuery(sql, new String[]{filter, filter, filter, filter, hostMail, filter, filter, hostMail});
                break;
            case 5:
                List<String> asList = uri.getPathSegments();
                if (asList.size() > 3)
                {
                    String organizationId = asList.get(asList.size() - 1);
                    String mailHost = asList.get(asList.size() - 2);
                    // An empty organization id falls back to a plain ContactUser query with the
                    // caller's selection. Otherwise link rows for that organization and host are
                    // left-joined to their users, so a link without a matching user still yields a
                    // row with null user columns.
                    if(TextUtils.isEmpty(organizationId)) {
                        cursor = db.query("ContactUser", projection, selection, selectionArgs, null, null, "nameFullChar DESC , firstName DESC ");
                    }else{
                        sql = "select a.userId,a.organizationId,b.* from ContactRelationShip as a left join ContactUser b on a.userId = b.id and a.hostMail = b.hostMail where a.organizationId = ? and a.hostMail = ? ";
                        cursor = db.rawQuery(sql, new String[]{organizationId, mailHost});
                    }
                }
                else
                {
                    throw new IllegalArgumentException(" Uri segment size is " + asList.size() + ",can not decode for query!!");
                }
                break;
            case 6:
                // An aggregate query always returns exactly one row, with max_seq null when the
                // host has no contacts yet.
                sql = "select max(modify_seq) as max_seq from ContactUser where hostMail = ?";
                cursor = db.rawQuery(sql, new String[]{uri.getLastPathSegment()});
                break;
            case 7:
                asList = uri.getPathSegments();
                if (asList.size() > 3)
                {
                    String organizationId = asList.get(asList.size() - 1);
                    String mailHost = asList.get(asList.size() - 2);
                    // Returns the users linked to the given organization or to any of its direct
                    // children, ordered by the linked organization's _id, which is exposed as
                    // o_id. Arguments bind as id, host, id, host.
                    sql = " select C._id as o_id,A.userId,A.organizationId,B.* from ContactRelationship  as A left join ContactUser B on A.userId = B.id and A.hostMail = B.hostMail left join Organization C on A.organizationId = C.id and A.hostMail = C.hostMail where  organizationId in( select id from Organization where (parent_id = ?"
                            + " and hostMail = ?) or organizationId = ? ) and B.hostMail = ? order by C._id ";
                    cursor = db.rawQuery(sql, new String[]{organizationId, mailHost, organizationId, mailHost});
                }
                else
                {
                    throw new IllegalArgumentException(" Uri segment size is " + asList.size() + ",can not decode for query!!");
                }
                break;
            case 8:
                asList = uri.getPathSegments();
                if (asList.size() > 3)
                {
                    String organizationId = asList.get(asList.size() - 1);
                    String mailHost = asList.get(asList.size() - 2);
                    // Lists the given organization's children followed by its grandchildren for
                    // the same host, with the outer ORDER BY sorting the combined rows by _id.
                    sql = "select * from ( select * from Organization where parent_id = ? and hostMail = ? order by _id) union all  "
                            + " select * from ( select * from Organization where parent_id in (select id from Organization where parent_id = ?"
                            + " and hostMail = ?)  and hostMail = ? order by _id)  order by _id asc ";
                    cursor = db.rawQuery(sql, new String[]{organizationId, mailHost, organizationId, mailHost, mailHost});
                }
                else
                {
                    throw new IllegalArgumentException(" Uri segment size is " + asList.size() + ",can not decode for query!!");
                }
                break;
            case 9:
                asList = uri.getPathSegments();
                if (asList.size() > 3)
                {
                    String organizationId = asList.get(asList.size() - 1);
                    String mailHost = asList.get(asList.size() - 2);
                    // Looks up the organization's parent_id and returns that parent's row; the
                    // cursor is empty for a top-level organization or an unknown id.
                    sql = " select * from Organization where id = (select parent_id from Organization where id = ? and hostMail = ?) and hostMail = ? ";
                    cursor = db.rawQuery(sql, new String[]{organizationId, mailHost, mailHost});
                }
                else
                {
                    throw new IllegalArgumentException(" Uri segment size is " + asList.size() + ",can not decode for query!!");
                }
                break;
            case 10:
                cursor = db.query("PhoneContact", projection, selection, selectionArgs, null, null, null);
                break;
        }

        if (cursor != null)
        {
            // Registering the request URI lets the cursor learn of changes that notifyChanged
            // reports.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // Accepts the same whole-table codes as delete but does not touch ContactRelationship, so
        // changing an id here leaves existing link rows pointing at the old value.
        int matchSate = URI_MATCHER.match(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String table = "";
        switch (matchSate)
        {
            case 1:
                table = "Address";
                break;
            case 2:
                table = "Organization";
                break;
            case 3:
                table = "ContactUser";
                break;
            case 10:
                table = "PhoneContact";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // With a null or empty selection every row of the table is updated.
        count = database.update(table, values, selection, selectionArgs);
        if (count > 0)
        {
            notifyChanged(uri);
        }
        return count;
    }
}
