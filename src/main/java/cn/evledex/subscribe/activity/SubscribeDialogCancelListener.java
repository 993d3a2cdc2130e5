/*
 * Cancel button of the ordinary subscribe confirm dialog for fee types other than 91; it dismisses
 * the dialog and makes no subscribe call.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class SubscribeDialogCancelListener implements android.view.View.OnClickListener {

	final SubscribeClickListener3 parent;
	final Dialog dialog;

	SubscribeDialogCancelListener(SubscribeClickListener3 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
