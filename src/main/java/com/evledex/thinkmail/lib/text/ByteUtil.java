package com.evledex.thinkmail.lib.text;

/**
 * Byte helpers.
 */
class ByteUtil {
    /**
     * The byte as a number from 0 to 255.
     */
    static int toUnsigned(byte b) {
        return b & 0xff;
    }
}
