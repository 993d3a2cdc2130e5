/*
 * Encrypts and decrypts UTF-8 strings with AES/ECB/PKCS5Padding and exchanges ciphertext as
 * uppercase hex. Encryption runs encryptToHex → encryptBytes → bytesToHex, and decryption runs
 * decryptFromHex → hexToBytes → decryptBytes. Both directions derive the key from the password
 * through buildKeySpec. Errors are printed and come back as null instead of being thrown.
 */
package com.evledex.thinkmail.lib.crypto;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes加密/解密工具
 */

public class AesEcbUtil {
    public static String secretKey = "SECRET_KEY_PLACEHOLDER";

    public static String encryptToHex(String userKey, String content) {
        byte[] src = null;
        try {
            src = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If content is null, src stays null, doFinal throws inside encryptBytes, and the result
        // is null.
        byte[] encrypted = encryptBytes(src, userKey);
        if (encrypted == null) {
            return null;
        }
        return bytesToHex(encrypted);
    }

    /**
     * Writes two hex digits per byte, zero-padded and uppercased. For example, bytes {0x0A, -1}
     * become "0AFF". A null array throws a NullPointerException.
     */
    public static String bytesToHex(byte[] buf) {
        StringBuffer buffer = new StringBuffer(buf.length * 2);
        int pointer = 0;
        while (pointer < buf.length) {
            // The mask turns a signed byte such as -1 into 255, so toHexString gives "ff" and not
            // "ffffffff".
            int intbuf = buf[pointer] & 0xFF;
            String tempStr = Integer.toHexString(intbuf);
            if (tempStr.length() == 1) {
                buffer.append("0");
            }
            buffer.append(tempStr);
            pointer++;
        }
        return buffer.toString().toUpperCase();
    }

    /**
     * Always produces a 32-byte AES key. A null password counts as "". The text is padded with '0'
     * characters or cut to 32 characters, so "abc" becomes "abc" followed by 29 zeros. Its UTF-8
     * bytes are then cut to 32, because non-ASCII characters can take more than one byte each.
     */
    private static SecretKeySpec buildKeySpec(String pwd) {
        String _pwd = (pwd == null) ? "" : pwd;
        // key is padded with '0' or cut to 32 bytes
        int size = 16 * 2;
        StringBuffer sb = new StringBuffer(size);
        sb.append(_pwd);
        while (sb.length() < size) {
            sb.append("0");
        }

        if (sb.length() > size) {
            sb.setLength(size);
        }

        byte[] rawKey = null;
        try {
            rawKey = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (rawKey.length > size) {
            rawKey = Arrays.copyOf(rawKey, size);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        return skeySpec;
    }

    public static byte[] encryptBytes(byte[] raw, String pwd) {

        try {
            SecretKeySpec skeySpec = buildKeySpec(pwd);
            // AES算法，通过ECB（电子密码本模式）工作模式进行加解密
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(raw);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A wrong key, bad padding, or invalid hex all lead to a null return, because decryptBytes
     * catches the exception.
     */
    public static String decryptFromHex(String userKey, String strData) {
        byte[] content = null;
        try {
            content = hexToBytes(strData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encodeStr = decryptBytes(content, userKey);
        String str = null;
        if (encodeStr == null) {
            return str;
        }
        try {
            str = new String(encodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Null or single-character input gives an empty array. A trailing odd character is ignored, so
     * "0aF" decodes to {0x0A}. A non-hex pair throws a NumberFormatException, which decryptFromHex
     * catches.
     */
    private static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.length() < 2) {
            return new byte[0];
        }

        hexStr = hexStr.toLowerCase();
        int n = hexStr.length() / 2;
        byte[] bytes = new byte[n];

        for (int i = 0; i < n; i++) {
            int t = i * 2;
            bytes[i] = (byte) (Integer.parseInt(hexStr.substring(t, t + 2), 16) & 0xff);
        }
        return bytes;
    }

    public static byte[] decryptBytes(byte[] encrypted, String pwd) {

        try {
            SecretKeySpec skeySpec = buildKeySpec(pwd);

            // AES算法，通过ECB（电子密码本模式）工作模式进行加解密
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
