/*
 * Cancel button for a main-screen dialog. It dismisses the dialog and leaves MainActivity as it
 * is.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class MainDialogDismissListener implements View.OnClickListener {

	final MainActivity mainActivity;
	final Dialog dialog;

	MainDialogDismissListener(MainActivity activity, Dialog dialog) {
		mainActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
