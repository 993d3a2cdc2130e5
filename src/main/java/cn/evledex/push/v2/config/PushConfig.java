package cn.evledex.push.v2.config;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * push开关及用户帐号
 */
public class PushConfig {
	
	private static PushConfig instance = null;
	private SharedPreferences prefs;
	
	private PushConfig(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("push_config", Context.MODE_PRIVATE);
	}
	
	public static synchronized PushConfig getInstance(Context context) {
		if (instance == null) {
			instance = new PushConfig(context);
		}
		return instance;
	}
	
	public boolean isPushOpen() {
		return prefs.getBoolean("isOpenPush", true);
	}
	
	public void setPushOpen(boolean open) {
		prefs.edit().putBoolean("isOpenPush", open).commit();
	}
	
	public void saveUid(String uid) {
		prefs.edit().putString("uid", uid).commit();
	}
	
	public String getUid() {
		return prefs.getString("uid", "");
	}
}
