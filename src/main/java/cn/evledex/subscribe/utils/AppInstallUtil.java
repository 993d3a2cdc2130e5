/*
 * Asks the PackageManager for a package's info and reports the package installed unless that
 * lookup throws NameNotFoundException, which gives false.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtil {
    public static boolean isPackageInstalled(Context context, String packagename) {
        boolean r = true;
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            r = false;
        }
        return r;
    }
}
