/*
 * Click handler that dismisses its dialog and then finishes the owning SmsShareActivity, so one
 * tap closes both the dialog and the screen.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class  DialogDismissFinishListener implements android.view.View.OnClickListener {
	final SmsShareActivity activity;
	final Dialog dialog;
	DialogDismissFinishListener(SmsShareActivity smssharepyactivity, Dialog dialog1) {
		activity = smssharepyactivity;
		dialog = dialog1;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
