// Stand-in for cn.sharesdk.framework.ShareSDK of the ShareSDK social-sharing library (no public
// registry serves it): no platform is set up; it only logs when it is started and stopped.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    private static final String TAG = "ShareSDK";

    public static void initSDK(Context context) {
        Log.i(TAG, "init " + context.getClass().getName());
    }

    public static void stopSDK(Context context) {
        Log.i(TAG, "stop " + context.getClass().getName());
    }
}
