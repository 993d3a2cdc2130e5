package com.evledex.thinkmail.lib.mail.contact.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.evledex.thinkmail.lib.provider.AddressProvider;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
public class LocalContactSyncServiceTest {

	/** The device's contacts provider: contacts and their data rows (phones, emails, postals by mimetype). */
	public static class DeviceContacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT,"
					+ " data2 INTEGER, data4 TEXT, data7 TEXT, data9 TEXT, data10 TEXT)");
			return true;
		}

		private static String mimetype(Uri uri) {
			String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
			return kind.equals("phones") ? Phone.CONTENT_ITEM_TYPE : kind.equals("emails") ? Email.CONTENT_ITEM_TYPE
					: kind.equals("postals") ? ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE : null;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String table = uri.getPathSegments().get(0);
			String type = mimetype(uri);
			if (type != null) {
				selection = "mimetype = '" + type + "'" + (selection == null ? "" : " AND (" + selection + ")");
			}
			return db.query(table, projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(uri.getPathSegments().get(0), values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(uri.getPathSegments().get(0), selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private static void data(ContentResolver resolver, long contact, String mimetype, String data1, int type, String data4) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contact);
		values.put("mimetype", mimetype);
		values.put("data1", data1);
		values.put("data2", type);
		values.put("data4", data4);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/** Asks for a refresh as the app does, runs the service and waits for the stored rows that match. */
	private static List<PhoneContact> refresh(Application app, String selection) throws Exception {
		shadowOf(app).clearStartedServices();
		LocalContactSyncService.requestRefresh(app);
		// other parts of the app may start their services meanwhile (automail's setting service)
		Intent request;
		do {
			request = shadowOf(app).getNextStartedService();
		} while (request != null && !LocalContactSyncService.ACTION_REFRESH.equals(request.getAction()));
		assertNotNull(request);
		Robolectric.buildService(LocalContactSyncService.class, request).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		List<PhoneContact> stored = new ArrayList<PhoneContact>();
		long end = System.currentTimeMillis() + 10000;
		while (stored.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			stored = stored(app, selection);
		}
		assertTrue(selection, !stored.isEmpty());
		return stored;
	}

	private static List<PhoneContact> stored(Application app, String selection) {
		List<PhoneContact> stored = new ArrayList<PhoneContact>();
		Cursor rows = app.getContentResolver().query(AddressProvider.PHONE_CONTACT_URI, PhoneContact.columnNames,
				selection, null, null);
		while (rows.moveToNext()) {
			stored.add(PhoneContact.fromCursor(rows));
		}
		rows.close();
		return stored;
	}

	/** A refresh request mirrors the device's contacts into the local PhoneContact table. */
	@Test
	public void refreshMirrorsDeviceContacts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		ContentResolver resolver = app.getContentResolver();
		ContentValues contact = new ContentValues();
		contact.put("display_name", "张伟");
		contact.put("has_phone_number", 1);
		long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
		data(resolver, id, Phone.CONTENT_ITEM_TYPE, "13800000001", Phone.TYPE_MOBILE, null);
		data(resolver, id, Email.CONTENT_ITEM_TYPE, "zhangwei@139.com", Email.TYPE_WORK, null);
		data(resolver, id, Organization.CONTENT_ITEM_TYPE, "示例公司", 0, "经理");

		PhoneContact stored = refresh(app, "isNew = 1").get(0);
		assertEquals(id, stored.getContactId());
		assertEquals("张伟", stored.getFirstName());
		assertEquals("13800000001", stored.getMobilePhone());
		assertEquals("zhangwei@139.com", stored.getWorkEmail());
		assertEquals("示例公司", stored.getCompanyName());
	}

	/** A later refresh marks a contact changed on the device as updated and one removed from it as deleted. */
	@Test
	public void laterRefreshMarksChangedAndRemovedContacts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		ContentResolver resolver = app.getContentResolver();
		for (String name : new String[] { "李娜", "王芳" }) {
			ContentValues contact = new ContentValues();
			contact.put("display_name", name);
			contact.put("has_phone_number", 0);
			resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
		}
		assertEquals(2, refresh(app, "isNew = 1").size());

		ContentValues renamed = new ContentValues();
		renamed.put("display_name", "李娜娜");
		resolver.update(ContactsContract.Contacts.CONTENT_URI, renamed, "display_name = ?", new String[] { "李娜" });
		resolver.delete(ContactsContract.Contacts.CONTENT_URI, "display_name = ?", new String[] { "王芳" });
		assertEquals("王芳", refresh(app, "isDeleted = 1").get(0).getFirstName());
		assertEquals("李娜娜", stored(app, "isUpdated = 1").get(0).getFirstName());
	}
}
