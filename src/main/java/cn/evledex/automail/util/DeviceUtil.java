package cn.evledex.automail.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The phone and its own mail client.
 */
public class DeviceUtil {

	/**
	 * Brand, model and system version, as the key service logs them.
	 */
	public static String getDeviceInfo(Context context) {
		return "brand: " + Build.BRAND + "  model: " + Build.MODEL + " version: " + Build.VERSION.RELEASE + " "
				+ Build.VERSION.SDK_INT;
	}

	/**
	 * The phone's IMEI, or its Android ID where the IMEI may not be read; empty when neither is
	 * known.
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/**
	 * The package of the phone's own mail client (the first other app that sends mailto: mail);
	 * null when there is none.
	 */
	public static String getMailClientPackage(Context context) {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(mail, 0)) {
			String pkg = info.activityInfo.packageName;
			if (!pkg.equals(context.getPackageName())) {
				return pkg;
			}
		}
		return null;
	}

	/**
	 * A phone without a mail client of its own has nothing to configure.
	 */
	public static boolean isExcludedDevice(Context context) {
		return getMailClientPackage(context) == null;
	}
}
