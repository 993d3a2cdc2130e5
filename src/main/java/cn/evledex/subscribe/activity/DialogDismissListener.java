/*
 * Click handler that only dismisses its dialog and leaves SmsShareActivity open, unlike
 * DialogDismissFinishListener, which also finishes it.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
	final SmsShareActivity activity;
	final Dialog dialog;
	DialogDismissListener(SmsShareActivity activity1, Dialog dialog1) {
		activity = activity1;
		dialog = dialog1;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
