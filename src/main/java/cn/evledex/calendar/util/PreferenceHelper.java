/*
 * Process-wide wrapper around the private SharedPreferences file "AndroidCalendar.Main". The
 * single instance is built from the first Context passed to getInstance, and later contexts are
 * ignored. Its methods are synchronized on the instance, and writes use commit, which stores the
 * change before returning.
 */
package cn.evledex.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.calendar.net.model.response.LoginResponse;

/**
 * 配置文件帮助类
 */
public class PreferenceHelper {
	
	private static PreferenceHelper instance;
	
	SharedPreferences preferences;
	
	private PreferenceHelper(Context ctx) {
		preferences = ctx.getSharedPreferences("AndroidCalendar.Main", Context.MODE_PRIVATE);
		
	}

	public static synchronized PreferenceHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new PreferenceHelper(ctx);
		}
		return instance;
	}

	public synchronized String getString(String key, String value) {
		return preferences.getString(key, value);
	}
	
	public synchronized boolean saveLoginInfo(LoginResponse response){
		SharedPreferences.Editor editor = preferences.edit();
		// Values come from LoginResponse's static fields, not from the response argument.
		// LoginUtil sets account and password there before sending the request.
		editor.putString("account", LoginResponse.account);
		editor.putString("password", LoginResponse.password);
		editor.putString("result", LoginResponse.code);
		editor.putString("description", LoginResponse.description);
		editor.putString("ssoid", LoginResponse.ssoid);
		editor.putString("user_number", LoginResponse.userNumber);
		editor.putString("svrinfo_url", LoginResponse.svrInfoURL);
		editor.putString("logout_url", LoginResponse.logoutURL);
		editor.putString("rmkey", LoginResponse.rmKey);
		editor.putString("email", LoginResponse.email);
		editor.putString("user_addr_url", LoginResponse.userAddrUrl);
		editor.putString("import_mcloud_url", LoginResponse.importMcloudUrl);
		
		// The return value reports whether commit stored the changes.
		return editor.commit();
	}
	
	public synchronized void putString(String key, String value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
