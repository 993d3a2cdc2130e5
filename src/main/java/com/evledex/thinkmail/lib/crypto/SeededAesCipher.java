/*
 * Decrypts hex-encoded AES ciphertext with a 128-bit key derived from a password. decrypt runs the
 * steps in order: hexToBytes, then deriveKey on the password's default-charset bytes, then
 * decryptBytes, and finally builds a String with the default charset. Crypto failures reach the
 * caller as the declared checked exceptions.
 */
package com.evledex.thinkmail.lib.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SeededAesCipher {

    public static String secretKey = "SECRET_KEY_PLACEHOLDER";

    /**
     * 解密十六进制形式的密文，返回明文
     */
    public static String decrypt(String UserKey, String strData)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] content = hexToBytes(strData);
        // A null UserKey throws a NullPointerException here, before any decryption.
        byte[] encodeStr = decryptBytes(deriveKey(UserKey.getBytes()), content);
        return new String(encodeStr);
    }

    /**
     * Each pair of characters becomes one byte, and a trailing odd character is ignored. For
     * example, "ff" parses to 255 and byteValue makes it -1. A non-hex pair throws a
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String strData) {
        int l = strData.length() / 2;
        byte[] res = new byte[l];
        for (int i = 0; i < l; i++) {
            res[i] = Integer.valueOf(strData.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();
        }
        return res;
    }

    private static byte[] deriveKey(byte[] seed)
            throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        // Setting the seed before the generator is first used is what ties the key to the password
        // bytes. The exact key depends on how the platform's SHA1PRNG provider handles that seed.
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    private static byte[] decryptBytes(byte[] key, byte[] strData)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        // "AES" with no mode or padding uses the provider's default transformation, so the
        // ciphertext must have been produced with that same default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(strData);
    }
}
