/*
 * Runs when the user confirms deletion: it shows a progress dialog, sends the delete request, then
 * closes the confirmation dialog.
 */
package cn.evledex.calendar.ui;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
	final ScheduleShareDetailActivity activity;

	DeleteConfirmListener(ScheduleShareDetailActivity scheduleshareDetailactivity) {
		super();
		activity = scheduleshareDetailactivity;
	}

	@Override
	public void onClick(View view) {
		activity.showProgressDialog(-1);
		activity.requestDeleteMessage();
		activity.dialog.dismiss();

	}
}
