package com.evledex.thinkmail.lib.html;

import com.evledex.thinkmail.lib.util.HtmlUtils;

/**
 * Builds the HTML that the reading screens show in their WebView.
 */
public class HtmlHelper {

    public static String getCssStyle() {
        return "<style type=\"text/css\">body { margin: 8px; word-wrap: break-word; font-family: sans-serif; } "
                + "img { max-width: 100%; } pre { white-space: pre-wrap; } "
                + "blockquote { margin: 0 0 0 0.8ex; border-left: 1px solid #ccc; padding-left: 1ex; }</style>";
    }

    public static String getStyleHeader() {
        return "<head><meta name=\"viewport\" content=\"width=device-width\" />"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" + getCssStyle() + "</head>";
    }

    public static String textToHtml(String text) {
        return HtmlUtils.textToHtml(text);
    }

    /**
     * A whole HTML document around the body HTML.
     */
    public static String convertToHtml(String body) {
        return "<html>" + getStyleHeader() + "<body>" + (body == null ? "" : body) + "</body></html>";
    }
}
