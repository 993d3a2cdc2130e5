package com.evledex.thinkmail.lib;

import java.util.regex.Pattern;

/**
 * Finds the structural tags of an HTML message body.
 */
public class HtmlPatterns {
    public static final Pattern HTML_TAG_PATTERN = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern HTML_END_TAG_PATTERN = Pattern.compile("</html>", Pattern.CASE_INSENSITIVE);
    public static final Pattern HEAD_TAG_PATTERN = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern BODY_TAG_PATTERN = Pattern.compile("<body[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern BODY_END_TAG_PATTERN = Pattern.compile("</body>", Pattern.CASE_INSENSITIVE);
}
