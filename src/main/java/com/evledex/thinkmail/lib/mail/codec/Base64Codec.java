package com.evledex.thinkmail.lib.mail.codec;

import java.util.Base64;

/**
 * Base64 of bytes, without line breaks.
 */
public class Base64Codec {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
