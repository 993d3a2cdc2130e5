// Stand-in for com.b.b_2, the obfuscated agent of a closed analytics SDK (no registry serves it):
// writes each event and page visit it is given to the log instead of sending it.
package com.b;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class b_2 {

    private static final String TAG = "AnalyticsMM";

    private static a_2 callback;

    public static void g(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void a(a_2 jsonCallback) {
        callback = jsonCallback;
    }

    /** Page shown (onResume). */
    public static void a(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getName());
    }

    /** Page left (onPause). */
    public static void b(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getName());
    }

    public static void b(Context context, String event, String params) {
        Log.i(TAG, "event " + event + " " + params);
    }
}
