/*
 * Dialog button listener that only dismisses the dialog whose button was pressed.
 */
package cn.evledex.subscribe.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final BindSinaPreference preference;

	DialogDismissListener(BindSinaPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
