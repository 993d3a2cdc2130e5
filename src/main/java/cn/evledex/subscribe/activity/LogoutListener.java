/*
 * Dialog button handler that starts the app update download with the stored account and session
 * id, using a DownloadProgressListener2 on Setting.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;
import android.util.Log;

import cn.evledex.subscribe.database.AppUpdateManager;

class LogoutListener implements DialogInterface.OnClickListener {
	final Setting setting;
	final String account;
	final String sessionId;
	LogoutListener(Setting s, String a, String id) {
		setting = s;
		account = a;
		sessionId = id;
	}
	public void onClick(DialogInterface dialog, int which) {
		Log.i("logout_time", "begin");
			// Unlike LogoutConfirmListener, this does not build the download dialog first; it only
			// starts the download.
			new AppUpdateManager()
					.startAppUpdateDownload(setting, account, sessionId,
							new DownloadProgressListener2(setting));
		Log.i("logout_time", "end");
	}
}
