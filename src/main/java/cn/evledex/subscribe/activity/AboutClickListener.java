/*
 * Opens AboutActivity when the bound view is clicked, with the Setting activity serving as the
 * Intent's context.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final Setting setting;
	AboutClickListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		Intent i = new Intent(setting, AboutActivity.class);
		setting.startActivity(i);
	}
}
