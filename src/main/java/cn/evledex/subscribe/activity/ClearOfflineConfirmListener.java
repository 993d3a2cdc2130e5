/*
 * Confirm handler for clearing offline downloads. While SubscribeDbAdapter reports any
 * subscription, it refuses with a toast; otherwise it shows a loading dialog and runs
 * ClearOfflineTask on a new thread.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.view.LoadingProgressDialog;

class ClearOfflineConfirmListener implements DialogInterface.OnClickListener {
	final ClearOfflineClickListener parent;
	ClearOfflineConfirmListener(ClearOfflineClickListener pl) {
		parent = pl;
	}
	public void onClick(DialogInterface dialog, int which) {
		SubscribeDbAdapter dao = new SubscribeDbAdapter(parent.setting);
		// The toast text says offline content is still downloading and cannot be cleared, so
		// nothing is removed while hasAnySubscribe is true.
		if (dao.hasAnySubscribe()) {
			Toast.makeText(parent.setting, "有离线内容正在下载，无法清除",
					Toast.LENGTH_SHORT).show();
		} else {
			ProgressDialog loading = LoadingProgressDialog
					.showLoading(parent.setting, "正在清除离线下载内容", "");
			// The loading dialog goes to the task, which dismisses it on the worker thread.
			new Thread(new ClearOfflineTask(this, loading)).start();
		}
	}
}
