package com.evledex.thinkmail.lib.commonutil;

import java.util.regex.Pattern;

/**
 * Patterns used to check contact data.
 */
public class RegexUtil {
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
}
