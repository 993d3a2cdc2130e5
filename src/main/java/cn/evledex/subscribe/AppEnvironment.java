package cn.evledex.subscribe;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.evledex.subscribe.request.ApiUrls;

/**
 * Reads AppConfig from the package and the application's meta-data: "channel", "envir",
 * "build_info", and "api_base_url" for the service address.
 */
public class AppEnvironment {

    public static void init(ReadmaApplication app) {
        PackageManager pm = app.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
            AppConfig.versionName = info.versionName == null ? "" : info.versionName;
            ApplicationInfo appInfo = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            if (meta != null) {
                AppConfig.channelName = meta.getString("channel", AppConfig.channelName);
                AppConfig.envirName = meta.getString("envir", AppConfig.envirName);
                AppConfig.buildInfo = meta.getString("build_info", AppConfig.buildInfo);
                String base = meta.getString("api_base_url");
                if (base != null && base.length() > 0) {
                    ApiUrls.setBase(base);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
