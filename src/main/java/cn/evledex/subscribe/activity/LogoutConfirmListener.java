/*
 * Dialog button handler that prepares the download dialog's views on the Setting activity and then
 * hands the account and session id to AppUpdateManager.startAppUpdateDownload.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evledex.subscribe.database.AppUpdateManager;

// Builds the download dialog on first use, then starts the download.
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final Setting setting;
	final String account;
	final String sessionId;
	LogoutConfirmListener(Setting s, String a, String id) {
		setting = s;
		account = a;
		sessionId = id;
	}
	public void onClick(DialogInterface dialog, int which) {
		// The logout_time begin and end log entries bracket this handler's work.
		Log.i("logout_time", "begin");
		Context ct = setting;
		// The dialog is built only while downloadDialog is null, so later clicks reuse it and its
		// view fields instead of inflating again.
		if (setting.downloadDialog == null) {
			// The numeric arguments are the theme, layout and view ids that the Dialog
			// constructor, setContentView and findViewById expect.
			setting.downloadDialog = new Dialog(ct,
					2131361808);
			setting.downloadDialog
					.setContentView(2130903046);
			// The download state updaters read progressBar, sizeText and both buttons, so these
			// fields must be set before any updater runs.
			setting.progressBar = (ProgressBar) setting.downloadDialog
					.findViewById(2131230769);
			setting.sizeText = (TextView) setting.downloadDialog
					.findViewById(2131230768);
			setting.positiveButton = (Button) setting.downloadDialog
					.findViewById(2131230771);
			setting.negativeButton = (Button) setting.downloadDialog
					.findViewById(2131230772);
			// Both buttons report to Setting itself, which therefore acts as their
			// View.OnClickListener.
			setting.positiveButton
					.setOnClickListener(setting);
			setting.negativeButton
					.setOnClickListener(setting);
			// A non-cancelable dialog ignores back presses and closes only through code.
			setting.downloadDialog.setCancelable(false);
			setting.downloadDialog.show();
		}
		// The download starts on every click, whether the dialog was just built or already
		// existed.
		new AppUpdateManager()
				.startAppUpdateDownload(setting, account,
						sessionId,
						new DownloadProgressListener2(setting));

		Log.i("logout_time", "end");
	}
}
