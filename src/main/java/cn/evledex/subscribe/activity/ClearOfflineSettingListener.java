/*
 * Click handler that first closes any open update dialog. It then either refuses with a toast
 * while a subscription exists or runs ClearOfflineSettingTask on a new thread behind a loading
 * dialog.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.view.LoadingProgressDialog;

class ClearOfflineSettingListener implements View.OnClickListener {
	final Setting setting;
	ClearOfflineSettingListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		// updateDialog may be null when no update dialog was built, so it is checked before
		// dismissal.
		if (setting.updateDialog != null) {
			setting.updateDialog.dismiss();
		}
		SubscribeDbAdapter dao = new SubscribeDbAdapter(setting);
		if (dao.hasAnySubscribe()) {
			Toast.makeText(setting, "有离线内容正在下载，无法清除", Toast.LENGTH_SHORT)
					.show();
		} else {
			ProgressDialog loading = LoadingProgressDialog.showLoading(
					setting, "正在清除离线下载内容", "");
			// The work runs off the UI thread, and the task dismisses the loading dialog once it
			// finishes.
			new Thread(new ClearOfflineSettingTask(this, loading)).start();
		}
	}
}
