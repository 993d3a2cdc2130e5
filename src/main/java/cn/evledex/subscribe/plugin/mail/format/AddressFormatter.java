/*
 * Lazily created singleton that turns an address array into styled text, and resolves contacts
 * only when the app config enables the resolver.
 */
package cn.evledex.subscribe.plugin.mail.format;

import android.content.Context;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.util.ContactResolverBase;
import com.evledex.thinkmail.lib.mail.EmailAddress;

public class AddressFormatter {
	private static AddressFormatter instance;
	private Context context;

	private AddressFormatter(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for the life of the process, and contexts passed by later
	 * callers are ignored.
	 */
	public static synchronized AddressFormatter getInstance(Context context) {
		if (instance == null)
			instance = new AddressFormatter(context);
		return instance;
	}

	public CharSequence formatAddresses(Account account, EmailAddress[] addresses) {
		ContactResolverBase resolver = AppConfig.isContactResolverEnabled() ? ContactResolverBase.getInstance(context) : null;
		return EmailAddress.toSpanned(addresses, resolver);
	}

}
