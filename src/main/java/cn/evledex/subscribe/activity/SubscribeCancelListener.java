/*
 * Cancel button of the feeType 91 confirm dialog, shown when getSessionUserCmcc returns 1; it only
 * dismisses the dialog.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class SubscribeCancelListener implements android.view.View.OnClickListener {

	final SubscribeClickListener3 parent;
	final Dialog dialog;

	SubscribeCancelListener(SubscribeClickListener3 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
