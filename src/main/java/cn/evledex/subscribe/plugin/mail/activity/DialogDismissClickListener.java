/*
 * Click listener that only dismisses the dialog it was built with; onClick does not use the stored
 * activity.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final TKMailMessageListActivity activity;
	final Dialog dialog;

	DialogDismissClickListener(TKMailMessageListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
