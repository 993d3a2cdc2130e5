/*
 * Starts OfflineDownManagerActivity from the Setting screen for a result; request code 1 comes
 * back to Setting's onActivityResult when that screen returns.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.view.View;

class OfflineDownClickListener implements android.view.View.OnClickListener {
	final Setting setting;
	
	OfflineDownClickListener(Setting setting1) {
		setting = setting1;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(setting, OfflineDownManagerActivity.class);
		setting.startActivityForResult(intent, 1);
	}
}
