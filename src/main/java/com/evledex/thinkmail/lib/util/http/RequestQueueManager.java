package com.evledex.thinkmail.lib.util.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evledex.thinkmail.lib.AppConfig;

/**
 * The one Volley queue of the mail library, made on first use.
 */
public class RequestQueueManager {
    private static RequestQueue queue;

    public static synchronized <T> Request<T> add(Request<T> request) {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppConfig.AppContextHolder.getContext());
        }
        return queue.add(request);
    }
}
