/*
 * Looks up resource ids by name and type in the calling app's own package. It also reads manifest
 * meta-data through the global ContextHolder context and checks whether a running task has a top
 * activity from this app. The typed getters all go through getResourceId and turn its 0, meaning
 * not found, into Resources.NotFoundException. The meta-data readers instead swallow errors and
 * return defaults.
 */
package cn.evledex.library.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import cn.evledex.library.context.ContextHolder;

/**
 * 打包类工具
 */
public class PackageUtil {

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * The typed getters that follow differ only in the type name passed: "integer" here, then
     * string, drawable, id, layout, array and color.
     */
    public static int getIntegerResId(Context context, String resIdString) {
        int id = getResourceId(context, resIdString, "integer");
        if (id == 0) {
            throw new android.content.res.Resources.NotFoundException(resIdString);
        }
        return id;
    }

    public static int getStringResId(Context context, String resIdString) {
        int id = getResourceId(context, resIdString, "string");
        if (id == 0) {
            throw new android.content.res.Resources.NotFoundException(resIdString);
        }
        return id;
    }

    public static int getDrawableResId(Context context, String resIdString){
        int id = getResourceId(context, resIdString, "drawable");
        if (id == 0){
            throw new android.content.res.Resources.NotFoundException(resIdString);
        }
        return id;
    }

    public static int getIdResId(Context context, String resIdString) {
        int id = getResourceId(context, resIdString, "id");
        if (id == 0) {
            throw new android.content.res.Resources.NotFoundException(resIdString);
        }
        return id;
    }

    public static int getLayoutResId(Context context, String resIdString) {
        int id = getResourceId(context, resIdString, "layout");
        if (id == 0) {
            throw new android.content.res.Resources.NotFoundException(resIdString);
        }
        return id;
    }

    public static int getArrayResId(Context context, String resIdString) {
        int id = getResourceId(context, resIdString, "array");
        if (id == 0) {
            throw new android.content.res.Resources.NotFoundException(resIdString);
        }
        return id;
    }

    public static int getColorResId(Context context, String resIdString) {
        int id = getResourceId(context, resIdString, "color");
        if (id == 0) {
            throw new android.content.res.Resources.NotFoundException(resIdString);
        }
        return id;
    }

    public static int getResourceId(Context context, String resIdString, String typeString) {
        int id;
        // getIdentifier returns 0 when no resource of that name and type exists in the context's
        // package. Direct callers of this method must check for 0 themselves.
        id = context.getResources().getIdentifier(resIdString, typeString, context.getPackageName());
        return id;
    }


    /**
     * The default is "" after an exception, including when the manifest has no meta-data at all.
     * The result is null, with a debug log, when the key is absent or its value is not a string.
     */
    public static String getMetaData(String sZone) {
        String sRet = "";
        try {
			ApplicationInfo info = ContextHolder.context.getPackageManager().getApplicationInfo(ContextHolder.context.getPackageName(), PackageManager.GET_META_DATA);
			sRet = info.metaData.getString(sZone);
			if (sRet == null) {
				LogUtil.debug("PackageUtil", "please set config value for " + sZone
						+ " in manifest.xml first");
			}
        } catch (Exception e) {
        	LogUtil.error("PackageUtil",e);
        }
        return sRet;
    }


    /**
     * Returns false when the key is missing, is not a boolean, or the lookup throws.
     */
    public static boolean getMetaBoolean(String sZone) {
        boolean sRet = false;
        try {
            sRet = ContextHolder.context.getPackageManager()
                    .getApplicationInfo(
                            ContextHolder.context.getPackageName(),
                            PackageManager.GET_META_DATA)
                    .metaData.getBoolean(sZone);
        } catch (Exception e) {
        	LogUtil.logException("PackageUtil", e);
        }
        return sRet;
    }

    /**
     * 判断当前应用是否有正在运行的任务
     *
     * @param context applicationContext
     * @return 存在则返回true
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager myActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the 30 most recent tasks are examined, and on newer platform versions the list may
        // hold only the caller's own tasks.
        List<RunningTaskInfo> runningTaskInfos = myActivityManager
                .getRunningTasks(30);
        for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            // Returns true on the first task whose top activity belongs to this package, whether
            // or not that task is in the foreground.
            if (context.getPackageName().equals(
                    runningTaskInfo.topActivity.getPackageName())) {
                // 存在运行中的activity
            	LogUtil.error("PackageUtil", "接收闹钟   存在后台进程");
                return true;
            }
        }
        LogUtil.error("PackageUtil", "接收闹钟   不存在运行activity, 不唤醒服务.");

        return false;
    }
}
