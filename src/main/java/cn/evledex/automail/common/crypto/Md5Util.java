package cn.evledex.automail.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    // md5
    public static final String md5(String strTarget) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so non-ASCII input depends on it.
            byte[] digest = md5.digest(strTarget.getBytes());

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < digest.length; i++) {
                // Pads one-digit bytes with a leading zero, so the result is always 32 hex
                // characters; byte 0x0a gives "0a", not "a".
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            // Returns null if MD5 is unavailable.
            return null;
        }
    }

    public static final String md5Upper(String target) {
        // The same 32 hex digits, in uppercase.
        return md5(target).toUpperCase();
    }
}
