/*
 * Copies each change of a switch into the isAutoFresh preference that Setting.getPreferences
 * returns.
 */
package cn.evledex.subscribe.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

// Stores the auto-refresh switch state in the settings preferences.
class AutoFreshCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final Setting setting;
	AutoFreshCheckedListener(Setting s) {
		setting = s;
	}
	/**
	 * Both branches store isChecked unchanged: switching on writes true and switching off writes
	 * false. commit() writes synchronously before the callback returns.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = setting.getPreferences().edit();
		if (isChecked) {
			editor.putBoolean("isAutoFresh", true);
		} else {
			editor.putBoolean("isAutoFresh", false);
		}
		editor.commit();
	}
}
