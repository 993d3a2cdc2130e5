/*
 * Cancel button of the dialog SubscribeClickListener3 shows for an already subscribed column; it
 * dismisses that dialog and does nothing else.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class RetryCancelListener implements android.view.View.OnClickListener {

	final SubscribeClickListener3 parent;
	final Dialog dialog;

	RetryCancelListener(SubscribeClickListener3 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
