/*
 * Dismisses the given dialog on click, like DismissDialogClickListener; createStringDialog uses it
 * for its cancel button.
 */
package cn.evledex.subscribe.view;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListenerSecond implements View.OnClickListener {
	final Dialog dialog;

	DismissDialogClickListenerSecond(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
