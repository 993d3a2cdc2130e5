/*
 * Send button handler: every click calls sendSms on the owning SmsShareActivity, with no checks
 * made here.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ShareButtonClickListener implements android.view.View.OnClickListener {
	final SmsShareActivity activity;
	ShareButtonClickListener(SmsShareActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		activity.sendSms();
	}
}
