package com.evledex.thinkmail.lib.commonutil;

import java.text.Collator;
import java.util.Locale;

/**
 * Sort keys for contact names: names sort in the order of the Chinese collator.
 */
public class SortKeyUtil {

    /**
     * The collation key of the name as hex text, so that keys compare as the names do; "" for none.
     */
    public static String toSortKey(String name) {
        if (name == null) {
            return "";
        }
        byte[] key = Collator.getInstance(Locale.CHINA).getCollationKey(name).toByteArray();
        StringBuilder sb = new StringBuilder();
        for (byte b : key) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
