/*
 * Cancel-button handler for the unsubscribe dialog built in SubscribeClickListener.onClick. It
 * dismisses the dialog, hides the owner's spinner and shows the subscribe button again, undoing
 * what the badge tap changed.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements android.view.View.OnClickListener
{
	final SubscribeClickListener owner;
	final Dialog dialog;
	final View view;

	CancelDialogListener(SubscribeClickListener subscribeclicklistener, Dialog dialog1, View view1)
	{
		owner = subscribeclicklistener;
		dialog = dialog1;
		view = view1;
	}

	@Override
	public void onClick(View view1)
	{
		dialog.dismiss();
		owner.progressBar.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);
	}
}
