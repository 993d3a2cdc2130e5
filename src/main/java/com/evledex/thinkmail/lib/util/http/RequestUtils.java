package com.evledex.thinkmail.lib.util.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * URLs and headers of the web-mail service calls.
 */
public class RequestUtils {

    /**
     * The URL calling function func, e.g. ".../webmail?func=user:login".
     */
    public static String buildUrl(String baseUrl, String func) {
        return Uri.parse(baseUrl).buildUpon().appendQueryParameter("func", func).build().toString();
    }

    /**
     * The URL calling function func within the session sid.
     */
    public static String buildServiceUrl(String baseUrl, String func, String sid) {
        return Uri.parse(baseUrl).buildUpon().appendQueryParameter("func", func)
                .appendQueryParameter("sid", sid).build().toString();
    }

    /**
     * The session's cookie attributes (from the login answer) as the Cookie header.
     */
    public static Map<String, String> buildHeaders(String attrs) {
        Map<String, String> headers = new HashMap<String, String>();
        if (attrs != null) {
            headers.put("Cookie", attrs);
        }
        return headers;
    }
}
