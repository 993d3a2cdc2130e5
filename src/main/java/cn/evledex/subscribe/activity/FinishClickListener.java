/*
 * Closes the Setting activity when the bound view is clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final Setting setting;
	FinishClickListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		setting.finish();
	}
}
