/*
 * Reads the timed offline-download settings from the private "setting_preferences" file: the
 * enabled flag, hour and minute. The hour and minute read as -1 and the flag as false when never
 * stored. The file is opened through SharedPrefsUtil's application context, whichever Context is
 * passed.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TimerSettingUtil {
	public final static int getHourOfDay(Context context) {
		return getIntSetting("hourOfDay", context);
	}

	private static int getIntSetting(String key, Context context) {
		return getSettingPrefs(context).getInt(key,
				-1);
	}

	public final static int getMinute(Context context) {
		return getIntSetting("minute", context);
	}

	private static boolean getBooleanSetting(String key, Context context) {
		return getSettingPrefs(context)
				.getBoolean(
						key,false);
	}

	public final static boolean isTimerDownloadEnabled(Context context) {
		
		return getBooleanSetting("timerDownload",
				context);
	}
	
	private final static SharedPreferences getSettingPrefs(Context context) {

		return SharedPrefsUtil.getPrefs("setting_preferences", Context.MODE_PRIVATE);
	}
}
