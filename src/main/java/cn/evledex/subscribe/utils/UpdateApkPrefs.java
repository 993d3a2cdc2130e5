/*
 * Keeps an update package path in the private "preference_user" preferences file and removes it
 * again. clearUpdateApk reads the stored path, deletes the file if it exists and stores an empty
 * path, so a second call finds "" and returns at once. setUpdateAvailable leaves this file alone
 * and forwards the flag to RemindPrefs.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

public class UpdateApkPrefs {
    /**
     * 获取应用程序首选项中保存的更新安装包路径。
     */
    public final static String getUpdateApkPath(Context context) {
        return getPrefString("preference_updateapk_filepath", context);
    }

    public final static void setUpdateApkPath(String filepath, Context context) {
        putPrefString("preference_updateapk_filepath", filepath, context);
    }

    /**
     * Whether the server offers a newer version; shown as the update reminder of the main tabs.
     */
    public final static void setUpdateAvailable(Context context, boolean available) {
        RemindPrefs.setUpdateRemind(context, available);
    }

    /**
     * 设置字符串。
     *
     * @param key   键
     * @param value 值
     */
    private static void putPrefString(String key, String value, Context context) {
        getUserPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * 基于一个键值获取字符串。
     *
     * @param key 键
     */
    private static String getPrefString(String key, Context context) {
        // An unset path reads as "", which clearUpdateApk treats as nothing to delete.
        return getUserPrefs(context).getString(key, "");

    }

    public final static void clearUpdateApk(Context context) {
        String filepath = getUpdateApkPath(context);
        if(TextUtils.isEmpty(filepath)) {
            return;
        }
        File apkfile = new File(filepath);
        if(apkfile != null) {
            if(apkfile.exists()) {
                // The result of delete() is ignored, so the stored path is cleared below even when
                // the file could not be removed.
                apkfile.delete();
            }
        }
        setUpdateApkPath("", context);
    }

    private final static SharedPreferences getUserPrefs(Context context) {

        return SharedPrefsUtil.getPrefs("preference_user", Context.MODE_PRIVATE);
    }
}
