/*
 * Lazily creates one shared resolver that maps an email address to a contact display name. It
 * picks LegacyContactResolver up to SDK level ECLAIR_MR1 and ProviderContactResolver above that.
 */
package com.evledex.thinkmail.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

public abstract class ContactResolverBase {

	protected Context context;
	protected ContentResolver resolver;

	private static ContactResolverBase instance = null;

	protected ContactResolverBase(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	public static ContactResolverBase getInstance(Context context) {
		// The cached instance outlives any Activity, so it holds the application context.
		context = context.getApplicationContext();
		if (instance == null) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
				instance = new LegacyContactResolver(context);
			} else {
				instance = new ProviderContactResolver(context);
			}
		}
		return instance;
	}

	public abstract String findNameByEmail(String emailAddr);
}
