/*
 * Click handler that sends the share mail by calling MailShareActivity.sendShareMail.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class MailActionClickListener implements View.OnClickListener {

	final MailShareActivity mailActivity;

	MailActionClickListener(MailShareActivity activity) {
		mailActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mailActivity.sendShareMail();
	}

}
