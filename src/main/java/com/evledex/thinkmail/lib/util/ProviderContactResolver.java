/*
 * Looks up the display name for an email address through the contacts provider's email lookup URI,
 * preferring the match contacted most often.
 */
package com.evledex.thinkmail.lib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;

public class ProviderContactResolver extends ContactResolverBase {

	protected static final String[] projection = new String[] {
		Email._ID,
		Email.DISPLAY_NAME,
		Email.DATA, 
		Email.CONTACT_ID };

	public ProviderContactResolver(Context context) {
		super(context);
	}

	private Cursor queryByEmail(String emailAddr) {
		Uri uri = Uri.withAppendedPath(Email.CONTENT_LOOKUP_URI,
				Uri.encode(emailAddr));
		// 按联系次数排序，联系次数越多越靠前
		return resolver.query(uri, projection, null, null, Email.TIMES_CONTACTED + " DESC, "
				+ Email.DISPLAY_NAME + ", " + Email._ID);
	}
	
	public String readName(Cursor cursor) {
		// Index 1 is Email.DISPLAY_NAME in the projection, so reordering that array changes what
		// this returns.
		return cursor.getString(1);
	}
	
	@Override
	public String findNameByEmail(String emailAddr) {
		// Returns null for a null address, a null cursor or no matching rows; otherwise it returns
		// the first row's name in the order set by queryByEmail.
		String name = null;
		if (emailAddr == null) {
			return null;
		}

		Cursor c = queryByEmail(emailAddr);
		if (c == null) {
			return null;
		}

		int count = c.getCount();
		if (count > 0) {
			c.moveToFirst();
			name = readName(c);
		}
		c.close();
		return name;
	}

}
