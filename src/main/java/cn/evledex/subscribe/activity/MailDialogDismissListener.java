/*
 * Cancel button for a mail-screen dialog. It only dismisses the dialog and leaves the mail share
 * activity open.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class MailDialogDismissListener implements View.OnClickListener {

	final MailShareActivity mailActivity;
	final Dialog dialog;

	MailDialogDismissListener(MailShareActivity activity, Dialog dialog) {
		mailActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
