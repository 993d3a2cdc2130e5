/*
 * Handles the buttons of the send-result dialog. Action 0 closes the dialog, saves every To, Cc
 * and Bcc address under the session user through composeHelper, and finishes the compose screen.
 * Any other action only closes the dialog.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.utils.SessionUserPrefs;

class SubmitClickListener implements View.OnClickListener {
	final ComposeActivity activity;
	final int action;

	SubmitClickListener(ComposeActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	public void onClick(View v) {
		if (this.action == 0) {
			if (this.activity.sendResultDialog.isShowing()) {
				this.activity.sendResultDialog.dismiss();
			}
			String username = SessionUserPrefs.getSessionUserName(this.activity);
			// Without a composeHelper the addresses are not saved, but the screen still finishes.
			if (this.activity.composeHelper != null) {
				this.activity.composeHelper.saveMailsToFolder(this.activity.toLayout.getItems(),
						username);
				this.activity.composeHelper.saveMailsToFolder(this.activity.ccLayout.getItems(),
						username);
				this.activity.composeHelper.saveMailsToFolder(this.activity.bccLayout.getItems(),
						username);
			}
			this.activity.finish();
		} else if (this.activity.sendResultDialog.isShowing()) {
			this.activity.sendResultDialog.dismiss();
		}
	}
}
