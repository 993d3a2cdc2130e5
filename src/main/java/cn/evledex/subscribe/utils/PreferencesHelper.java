package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.subscribe.ReadmaApplication;

/**
 * The application's shared preferences, reachable without a Context at hand.
 */
public class PreferencesHelper {

	public static SharedPreferences getPrefs(String name, int mode) {
		return ReadmaApplication.appContext.getSharedPreferences(name, mode);
	}
}
