/*
 * Click handler that shows the mail activity's discard dialog through showDiscardDialog.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class MailSendClickListener implements View.OnClickListener {

	final MailShareActivity mailActivity;

	MailSendClickListener(MailShareActivity activity) {
		mailActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mailActivity.showDiscardDialog();
	}

}
