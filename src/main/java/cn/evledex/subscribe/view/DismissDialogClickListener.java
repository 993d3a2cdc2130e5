/*
 * View click listener that dismisses the given dialog; createMessageDialog uses it for its cancel
 * button.
 */
package cn.evledex.subscribe.view;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final Dialog dialog;

	DismissDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
