/*
 * Confirm button for a mail-screen dialog. It dismisses the dialog first, then finishes the mail
 * share activity.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class MailDialogConfirmListener implements View.OnClickListener {

	final MailShareActivity mailActivity;
	final Dialog dialog;

	MailDialogConfirmListener(MailShareActivity activity, Dialog dialog) {
		mailActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		mailActivity.finish();
	}

}
