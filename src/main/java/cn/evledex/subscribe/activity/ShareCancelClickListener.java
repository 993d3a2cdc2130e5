/*
 * Cancel button handler that asks SmsShareActivity to show its exit dialog instead of finishing
 * right away.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ShareCancelClickListener implements android.view.View.OnClickListener {
	final SmsShareActivity activity;
	ShareCancelClickListener(SmsShareActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		activity.showExitDialog();
	}
}
