/*
 * Builds, without showing, an AlertDialog with a title, a message and two buttons. Each button
 * first dismisses the activity-managed dialog whose id is confirmDialog, then runs its own
 * callback. The caller decides when to show the returned dialog.
 */
package com.evledex.thinkmail.lib.commonutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class DialogHelper {
	public static Dialog showConfirmDialog(final Activity activity, final int confirmDialog, int title, String message, int confirm,
					int cancel, Runnable onConfirm, Runnable onCancel)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(title);
		alert.setMessage(message);
		alert.setPositiveButton(confirm, new PositiveClickListener(activity, confirmDialog, onConfirm));
		alert.setNegativeButton(cancel, new NegativeClickListener(activity, confirmDialog, onCancel));
		return alert.create();

	}
}
