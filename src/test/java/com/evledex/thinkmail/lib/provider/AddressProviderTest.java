package com.evledex.thinkmail.lib.provider;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class AddressProviderTest {

	private static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	private static List<String> column(Cursor cursor, String name) {
		List<String> out = new ArrayList<String>();
		while (cursor.moveToNext()) {
			out.add(cursor.getString(cursor.getColumnIndex(name)));
		}
		cursor.close();
		return out;
	}

	/**
	 * The address-book provider (manifest authority com.evledex.thinkmail) keeps used addresses,
	 * the enterprise directory and personal contacts; the filter URI searches all three within one mailbox, and a
	 * department lists its members.
	 */
	@Test
	public void filterSearchesAllBooksOfOneMailbox() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		resolver.insert(AddressProvider.ADDRESS_URI, values("addresss", "zhang@139.com", "personal", "张三"));
		resolver.insert(AddressProvider.CONTACT_USER_URI, values("id", "u1", "firstName", "张伟", "email",
				"zhangwei@corp.example", "hostMail", "me@corp.example"));
		resolver.insert(AddressProvider.CONTACT_USER_URI, values("id", "u2", "firstName", "张伟", "email",
				"zw@other.example", "hostMail", "other@corp.example"));
		resolver.insert(AddressProvider.ORGANIZATION_URI, values("id", "d1", "name", "研发部", "userList", "u1,",
				"hostMail", "me@corp.example"));
		resolver.insert(Uri.withAppendedPath(AddressProvider.BASE_URI, "PersonalContact"), values("SerialId", "7",
				"AddrFirstName", "张丽", "FamilyEmail", "zhangli@139.com", "hostMail", "me@corp.example"));

		Cursor found = resolver.query(Uri.withAppendedPath(AddressProvider.CONTACT_USER_FILTER_URI,
				"me@corp.example/zh"), null, null, null, null);
		assertEquals("[zhang@139.com, zhangwei@corp.example, zhangli@139.com]", column(found, "email").toString());

		Cursor members = resolver.query(Uri.withAppendedPath(AddressProvider.CONTACT_USER_BY_ORGANIZATION_URI,
				"me@corp.example/d1"), null, null, null, null);
		assertEquals("[张伟]", column(members, "firstName").toString());
	}
}
