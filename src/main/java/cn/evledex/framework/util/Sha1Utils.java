/*
 * Hashes a string's default-charset bytes with SHA-1 and renders the digest as lowercase hex. Each
 * call gets a fresh MessageDigest, so no digest state is shared between calls.
 */
package cn.evledex.framework.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Utils {
	private static final char[] HEX_DIGITS = new char[] {'0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	public static String sha1Hex(String str) {
		byte[] bytes = sha1Bytes(str);
		return new String(toHexChars(bytes));
	}

	private static MessageDigest newSha1Digest() {
		// "SHA" is the standard JCA alias for SHA-1; a missing algorithm surfaces as an unchecked
		// RuntimeException.
		return getMessageDigest("SHA");
	}

	public static byte[] digestSha1(byte[] data) {
		return newSha1Digest().digest(data);
	}

	public static byte[] sha1Bytes(String str) {
		return digestSha1(str.getBytes());
	}

	public static char[] toHexChars(byte[] data) {
		int len = data.length;
		// Two hex chars per byte: 0xAB becomes 'a' then 'b', and a 20-byte SHA-1 digest gives 40
		// chars.
		char[] hexChars = new char[len << 1];
		int i = 0;
		for (int j = 0; i < len; ++i) {
			// high 4 bits, shift to unsigned
			hexChars[j++] = HEX_DIGITS[((data[i] & 0xf0) >>> 4)];
			hexChars[j++] = HEX_DIGITS[(data[i] & 0xf)];
		}
		return hexChars;
	}

	static MessageDigest getMessageDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
