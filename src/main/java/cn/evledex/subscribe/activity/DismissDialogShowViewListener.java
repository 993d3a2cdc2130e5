/*
 * Handles a dialog button click. It dismisses the dialog, hides the owning
 * SubscribeClickListener's progress bar and sets the view captured at construction to visible.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogShowViewListener implements android.view.View.OnClickListener{
	final Dialog dialog;
	final SubscribeClickListener holder;
	final View view;

	DismissDialogShowViewListener(SubscribeClickListener holder, Dialog dialog, View view) {
		this.holder = holder;
		this.dialog = dialog;
		this.view = view;
	}

	public void onClick(View view2) {
		dialog.dismiss();
		holder.progressBar.setVisibility(View.INVISIBLE);
		this.view.setVisibility(View.VISIBLE);
	}
}
