/*
 * Click handler on the Setting screen that hands off to ActivityNavigator.openAccountManager; the
 * clicked view itself is ignored.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class SettingOptionClickListener implements View.OnClickListener {
	
	final Setting setting;
	
	SettingOptionClickListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openAccountManager(setting);
	}

}
