/*
 * Supplies device and app identifiers as strings: build fields fixed at class load, plus four
 * getters. Each getter reads a value from the deviceconfig preferences and, when it is empty,
 * computes it, commits it and returns it. Because a stored value wins on later calls, each getter
 * keeps reporting what was true on its first call that produced a non-empty value.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {
    public static final String sdkVersion = android.os.Build.VERSION.SDK;
    /** The phone's model, as feedback sends it. */
    public static final String phoneModel = android.os.Build.MODEL;
    /**
     * Joins brand, board, device, model and OS release with semicolons. reportStartup appends the
     * device id straight after this string with no separator.
     */
    public static final String deviceInfo = android.os.Build.BRAND + ";"
            + android.os.Build.BOARD + ";" + android.os.Build.DEVICE + ";"
            + android.os.Build.MODEL + ";"
            + android.os.Build.VERSION.RELEASE;

    /**
     * Returns the stored deviceID, or else asks TelephonyManager for one and commits it before
     * returning.
     */
    public static final String getDeviceId2(Context context) {
        String xmlName = "deviceconfig";
        SharedPreferences deviceConfigPrefs = PreferencesHelper.getPrefs(xmlName, Context.MODE_PRIVATE);
        String deviceID = deviceConfigPrefs.getString("deviceID", "");
        if (deviceID == null || "".equals(deviceID)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();
            deviceConfigPrefs.edit().putString("deviceID", deviceID).commit();
        }
        return deviceID;
    }

    public static final String getDeviceResolution(Context context) {
        String xmlName = "deviceconfig";
        SharedPreferences deviceConfigPrefs = PreferencesHelper.getPrefs(xmlName, Context.MODE_PRIVATE);
        String deviceResolution = deviceConfigPrefs.getString("deviceResolution", "");
        if (deviceResolution == null || "".equals(deviceResolution)) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Width and height come from the current display metrics, so the stored text, e.g.
            // 1080x1920, reflects the orientation at the first call and is not updated later.
            deviceResolution = width + "x" + height;
            deviceConfigPrefs.edit().putString("deviceResolution", deviceResolution).commit();
        }
        return deviceResolution;
    }

    public static final String getDeviceDensity(Context context) {
        String xmlName = "deviceconfig";
        SharedPreferences deviceConfigPrefs = PreferencesHelper.getPrefs(xmlName, Context.MODE_PRIVATE);
        String deviceDensity = deviceConfigPrefs.getString("deviceDensity", "");
        if (deviceDensity == null || "".equals(deviceDensity)) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int densityDpi = dm.densityDpi;
            // Stored as decimal text, e.g. 480.
            deviceDensity = "" + densityDpi;
            deviceConfigPrefs.edit().putString("deviceDensity", deviceDensity).commit();
        }
        return deviceDensity;
    }

    public static final String getAppVersionCode(Context context) {
        String xmlName = "deviceconfig";
        SharedPreferences deviceConfigPrefs = PreferencesHelper.getPrefs(xmlName, Context.MODE_PRIVATE);
        String appVersion = deviceConfigPrefs.getString("appVersion", "");
        if (appVersion == null || "".equals(appVersion)) {
            PackageManager manager = context.getPackageManager();
            try {
                // Reads the versionCode of this context's own package. Once stored, that value is
                // returned unchanged even if the installed versionCode changes.
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                int versionCode = info.versionCode;
                appVersion = "" + versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the lookup failed, the empty string is stored here, so the next call tries again.
            deviceConfigPrefs.edit().putString("appVersion", appVersion).commit();
        }
        return appVersion;
    }


}
