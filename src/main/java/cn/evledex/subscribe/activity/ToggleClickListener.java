/*
 * On click, opens the guide screen from Setting through ActivityNavigator.openGuide, passing true.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class ToggleClickListener implements View.OnClickListener {
	final Setting setting;
	ToggleClickListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		ActivityNavigator.openGuide(setting, true);
	}
}
