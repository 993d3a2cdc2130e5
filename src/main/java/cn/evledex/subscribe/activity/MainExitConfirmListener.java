/*
 * Handles exit confirmation. It dismisses the dialog, reports sign-out, uploads pending action
 * logs and starts cache cleanup on a background thread. It then sends the user to the home screen
 * and finishes MainActivity.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import cn.evledex.subscribe.utils.ActionLogRecorder;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;

class MainExitConfirmListener implements View.OnClickListener {

	final MainActivity mainActivity;
	final Dialog dialog;

	MainExitConfirmListener(MainActivity activity, Dialog dialog) {
		mainActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AnalyticsReporter.reportSignOut(mainActivity);
        ActionLogRecorder.getInstance(mainActivity).uploadPending();
        // Cleanup runs on its own thread so it does not hold up the exit. The thread keeps a
        // reference to the activity after finish().
        new MainExitCleanupThread(this).start();
		ActivityNavigator.goToHomeScreen(mainActivity);
		mainActivity.finish();
	}
}
