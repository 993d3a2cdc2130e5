/*
 * Handles the confirm button of DialogHelper's dialog: it dismisses the activity-managed dialog
 * with the stored id, then runs the stored callback.
 */
package com.evledex.thinkmail.lib.commonutil;

import android.app.Activity;
import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener
{
	private final Activity activity;

	private final int dialogId;

	private final Runnable callback;

	PositiveClickListener(Activity activity, int dialogId, Runnable callback)
	{
		this.activity = activity;
		this.dialogId = dialogId;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The dialog is dismissed first, so it is already gone when the callback runs.
		activity.dismissDialog(dialogId);
		callback.run();
	}
}
