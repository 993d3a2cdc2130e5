/*
 * On click, closes setting.updateDialog; it expects that dialog to exist, since there is no null
 * check here.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class DismissProgressListener implements View.OnClickListener {
	final Setting setting;
	DismissProgressListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		setting.updateDialog.dismiss();
	}
}
