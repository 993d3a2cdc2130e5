package cn.evledex.automail.util;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Operator of the card and the signing of the password key request.
 */
public class AccountUtil {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * "3" and "4" for the two groups of the mobile operator's network codes (46000, 46002, 46007
	 * and 46004, 46008), "1" and "2" for the other two operators, "0" for any other card or none.
	 */
	public static String getOperatorType(Context context) {
		String operator = SimUtils.getInstance(context).getSimOperator();
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return "3";
		} else if (operator.equals("46004") || operator.equals("46008")) {
			return "4";
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "1";
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "2";
		}
		return "0";
	}

	/**
	 * 16 random bytes as 32 lower-case hex digits.
	 */
	public static String generateNonce() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return toHex(bytes);
	}

	/**
	 * HMAC-SHA1 of data with key ks, as lower-case hex.
	 */
	public static String sign(String ks, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(ks.getBytes("UTF-8"), "HmacSHA1"));
			return toHex(mac.doFinal(data.getBytes("UTF-8")));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return hex.toString();
	}
}
