/*
 * Click handler that only dismisses the dialog it was built with, leaving the modify-postcard
 * activity and its file untouched.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements android.view.View.OnClickListener {
	final ModifyPostcardActivity activity;
	final Dialog dialog;

	CancelDialogClickListener(ModifyPostcardActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
