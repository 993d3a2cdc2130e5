/*
 * Opens the mail settings screen from Setting through ActivityNavigator, passing the fixed string
 * "setting" as the second argument.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class SettingEntryClickListener implements View.OnClickListener {
	
	final Setting setting;
	
	SettingEntryClickListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openMailSetting(setting, "setting");
	}
}
