package com.evledex.thinkmail.lib.util;

/**
 * Quoting of display names in address headers.
 */
public class QuoteUtils {

    /**
     * The name in double quotes, its own quotes and backslashes escaped; a name already quoted
     * stays as it is.
     */
    public static String quote(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            return name;
        }
        return "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
