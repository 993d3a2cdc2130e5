package cn.evledex.subscribe.plugin.mail.format;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Splits recipient text such as "Name <user@host.com>" or "user@host.com" into its display name
 * and mail address, and checks that the address is well formed.
 */
public class AddressParser {
	private static final Pattern EMAIL = Pattern
			.compile("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+");

	private AddressParser() {
	}

	/**
	 * The part between '<' and '>', or the whole trimmed text when there are no brackets.
	 */
	public static String parseEmail(String text) {
		if (text == null) {
			return null;
		}
		int start = text.indexOf('<');
		int end = text.lastIndexOf('>');
		if (start != -1 && end > start) {
			return text.substring(start + 1, end).trim();
		}
		return text.trim();
	}

	/**
	 * The text before '<', without quotes; null when the text has no name part.
	 */
	private static String namePart(String text) {
		if (text == null) {
			return null;
		}
		int start = text.indexOf('<');
		if (start <= 0) {
			return null;
		}
		String name = text.substring(0, start).trim();
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
			name = name.substring(1, name.length() - 1).trim();
		}
		return name.length() == 0 ? null : name;
	}

	/**
	 * The part of the address before '@', e.g. "user" for "user@host.com".
	 */
	public static String getNameFromAddress(String address) {
		String email = parseEmail(address);
		if (email == null) {
			return null;
		}
		int at = email.indexOf('@');
		return at == -1 ? email : email.substring(0, at);
	}

	/**
	 * The display name when the text has one, otherwise the part of the address before '@'.
	 */
	public static String parseName(String text) {
		String name = namePart(text);
		return name != null ? name : getNameFromAddress(text);
	}

	public static String getNickName(String text) {
		return parseName(text);
	}

	public static String getName(String text) {
		return parseName(text);
	}

	/**
	 * True for "user@host.com" and for "Name <user@host.com>".
	 */
	public static boolean isValidAddress(String text) {
		String email = parseEmail(text);
		return email != null && EMAIL.matcher(email).matches();
	}

	public static void showFormatError(Context context) {
		Toast.makeText(context, "邮件地址格式不正确", Toast.LENGTH_SHORT).show();
	}
}
