package com.evledex.thinkmail.lib.text;

/**
 * Guesses the charset of raw text: "ASCII" when every byte is below 0x80, "UTF-8" when the bytes
 * are well-formed UTF-8, else "GBK".
 */
class CharsetDetector {

    static String detectCharset(byte[] bytes) {
        boolean ascii = true;
        int i = 0;
        while (i < bytes.length) {
            int b = ByteUtil.toUnsigned(bytes[i]);
            int following;
            if (b < 0x80) {
                following = 0;
            } else if (b >= 0xc2 && b <= 0xdf) {
                following = 1;
            } else if (b >= 0xe0 && b <= 0xef) {
                following = 2;
            } else if (b >= 0xf0 && b <= 0xf4) {
                following = 3;
            } else {
                return "GBK";
            }
            if (following > 0) {
                ascii = false;
            }
            for (int k = 1; k <= following; k++) {
                if (i + k >= bytes.length || (ByteUtil.toUnsigned(bytes[i + k]) & 0xc0) != 0x80) {
                    return "GBK";
                }
            }
            i += following + 1;
        }
        return ascii ? "ASCII" : "UTF-8";
    }
}
