/*
 * Dialog click handler that only dismisses the dialog, whichever button was pressed, without
 * clearing any data.
 */
package cn.evledex.subscribe.view;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final LogoutPreference preference;
	
	LogoutCancelListener(LogoutPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
