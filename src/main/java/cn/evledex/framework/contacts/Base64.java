package cn.evledex.framework.contacts;

/**
 * Standard Base64 on one line, as an HTTP header value needs.
 */
public class Base64 {
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
