/*
 * Dialog button handler that only dismisses the dialog, whatever button index it receives.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final Setting setting;
	CancelDialogListener2(Setting s) {
		setting = s;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
