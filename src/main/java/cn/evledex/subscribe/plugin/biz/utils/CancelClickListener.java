/*
 * Click handler for the install prompt's cancel button; it only dismisses the dialog and leaves
 * the copied package file and PayObject as they are.
 */
package cn.evledex.subscribe.plugin.biz.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	
	final PayObject payObject;
	
	final Dialog dialog;

	CancelClickListener(PayObject payObject, Dialog dialog) {
		this.payObject = payObject;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
