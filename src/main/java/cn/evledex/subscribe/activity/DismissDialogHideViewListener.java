/*
 * Handles a dialog button click. It dismisses the dialog, hides the progress bar of the owning
 * SubscribeClickListener and makes the stored view visible.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogHideViewListener implements android.view.View.OnClickListener{
	final Dialog dialog;
	final SubscribeClickListener holder;
	final View view;

	DismissDialogHideViewListener(SubscribeClickListener holder,
			Dialog dialog, View view) {
		this.holder = holder;
		this.dialog = dialog;
		this.view = view;
	}

	public void onClick(View view) {
		dialog.dismiss();
		holder.progressBar.setVisibility(View.INVISIBLE);
		// this.view is required here because the click parameter is also named view.
		this.view.setVisibility(View.VISIBLE);
	}
}
