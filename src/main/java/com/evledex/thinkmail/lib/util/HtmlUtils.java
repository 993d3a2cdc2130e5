package com.evledex.thinkmail.lib.util;

import android.text.Html;

/**
 * Conversions between plain text and HTML for message bodies.
 */
public class HtmlUtils {

    public static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Escaped text with its line breaks kept.
     */
    public static String textToHtml(String text) {
        if (text == null) {
            return null;
        }
        return escapeHtml(text).replace("\r\n", "\n").replace("\n", "<br />\n");
    }

    /**
     * The text of HTML, without tags, styles and scripts.
     */
    public static String htmlToText(String html) {
        if (html == null) {
            return null;
        }
        String cleaned = html.replaceAll("(?is)<(style|script|head)[^>]*>.*?</\\1>", "");
        return Html.fromHtml(cleaned).toString().replace('\u00a0', ' ').replace('\ufffc', ' ').trim();
    }

    /**
     * The head of an HTML message: its charset and style.
     */
    public static String getCssHeader() {
        return "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">body { word-wrap: break-word; } "
                + "pre { white-space: pre-wrap; word-wrap: break-word; }</style></head>";
    }
}
