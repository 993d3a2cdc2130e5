package com.evledex.thinkmail.lib.util;

import java.util.ArrayList;

/**
 * Splits lists kept as text.
 */
public class StringUtil {

    /**
     * The items of a comma-separated list, trimmed, empty ones left out; none for null.
     */
    public static ArrayList<String> toList(String text) {
        ArrayList<String> list = new ArrayList<String>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (item.trim().length() > 0) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }
}
