/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or null if
 * the platform has no MD5 algorithm.
 */
package com.evledex.thinkmail.lib.crypto2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public final static String md5(String password) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null argument throws
            // NullPointerException, which is not caught here.
            byte[] bMD5 = md.digest(password.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < bMD5.length; offset++) {
                final int i = bMD5[offset] & 0xFF;
                // Pads single-digit values so each byte gives two characters: a byte of 0x0a gives
                // "a", which is written as "0a".
                if (Integer.toHexString(i).length() == 1) {
                    buf.append("0").append(Integer.toHexString(i));
                } else {
                    buf.append(Integer.toHexString(i));
                }
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;

    }
}
