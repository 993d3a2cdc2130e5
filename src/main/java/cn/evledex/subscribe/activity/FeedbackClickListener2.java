/*
 * Opens FeedbackActivity when the bound view is clicked, with the Setting activity serving as the
 * Intent's context.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener2 implements View.OnClickListener {
	final Setting setting;
	FeedbackClickListener2(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		Intent i = new Intent(setting, FeedbackActivity.class);
		setting.startActivity(i);
	}
}
