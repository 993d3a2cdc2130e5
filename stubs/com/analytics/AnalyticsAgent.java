// Stand-in for com.analytics.AnalyticsAgent of a closed analytics SDK (no registry serves it):
// writes the page visits it is given to the log instead of sending them.
package com.analytics;

import android.app.Activity;
import android.util.Log;

public class AnalyticsAgent {

    private static final String TAG = "AnalyticsAgent";

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getName());
    }
}
