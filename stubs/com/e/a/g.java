// Stand-in for com.e.a.g, the obfuscated agent of a closed analytics SDK (no registry serves it):
// writes each event and page visit it is given to the log instead of sending it.
package com.e.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class g {

    private static final String TAG = "AnalyticsUM";

    public static void a(boolean flag) {
        Log.i(TAG, "flag a=" + flag);
    }

    public static void b(boolean flag) {
        Log.i(TAG, "flag b=" + flag);
    }

    /** Page left (onPause). */
    public static void a(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getName());
    }

    /** Page shown (onResume). */
    public static void b(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getName());
    }

    public static void a(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void a(Context context, String event, HashMap<String, String> values) {
        Log.i(TAG, "event " + event + " " + values);
    }
}
