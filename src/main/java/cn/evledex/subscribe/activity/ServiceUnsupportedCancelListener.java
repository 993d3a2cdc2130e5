/*
 * Handler for the single button on the notice SubscribeClickListener3 shows when
 * getSessionUserCmcc is not 1; it only dismisses the dialog.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class ServiceUnsupportedCancelListener implements android.view.View.OnClickListener
{
	final SubscribeClickListener3 parent;
	final Dialog dialog;
	
	ServiceUnsupportedCancelListener(SubscribeClickListener3 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
