/*
 * Static helpers: a random numeric token, storage of the stk string in private preferences, and a
 * connectivity check.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Random;

import cn.evledex.framework.util.DateFormatUtils;

public class SubscribeUtils {
	public static String createRandomToken() {
		Random random = new SecureRandom();
		// nextFloat lies in [0, 1); for example, 0.5f is rounded to 16 places as
		// 0.5000000000000000, whose double and string forms are 0.5 and "0.5".
		BigDecimal bd = new BigDecimal(random.nextFloat());
		bd = bd.setScale(16, BigDecimal.ROUND_HALF_UP);
		return DateFormatUtils.formatDouble(bd.doubleValue(), bd.doubleValue()+"");
	}
	
	public static void saveStk(Context context, String stk) {
		if (stk == null) {
			return;
		}
		SharedPreferences prefs = PreferencesHelper.getPrefs("stk", Context.MODE_PRIVATE);
		// Because a null stk returns above, a stored value is never cleared this way; commit
		// writes synchronously.
		prefs.edit().putString("stk", stk).commit();
	}
	
	public static String getStk(Context context) {
		SharedPreferences prefs = PreferencesHelper.getPrefs("stk", Context.MODE_PRIVATE);
		return prefs.getString("stk", "");
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else {
			// A network that is still connecting counts as not connected.
			return NetworkInfo.State.CONNECTED == ni.getState();
		}
	}
}
