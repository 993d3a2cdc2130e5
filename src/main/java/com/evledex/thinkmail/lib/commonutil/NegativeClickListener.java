/*
 * Handles the cancel button of DialogHelper's dialog: it dismisses the activity-managed dialog
 * with the stored id, then runs the callback only when one was given.
 */
package com.evledex.thinkmail.lib.commonutil;

import android.app.Activity;
import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener
{
	private final Activity activity;

	private final int dialogId;

	private final Runnable callback;

	NegativeClickListener(Activity activity, int dialogId, Runnable callback)
	{
		this.activity = activity;
		this.dialogId = dialogId;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.dismissDialog(dialogId);
		if (callback != null)
		{
			callback.run();
		}
	}
}
