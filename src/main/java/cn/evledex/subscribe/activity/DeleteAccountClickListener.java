/*
 * Closes any open update dialog, shows a progress dialog, and runs DeleteAccountDataTask on a new
 * thread, which dismisses that dialog when done.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;
import android.view.View;

import cn.evledex.subscribe.view.LoadingProgressDialog;

class DeleteAccountClickListener implements View.OnClickListener {
	final Setting setting;
	DeleteAccountClickListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		if (setting.updateDialog != null) {
			setting.updateDialog.dismiss();
		}
		ProgressDialog dialog = LoadingProgressDialog.showLoading(setting,
				"正在删除帐号的历史数据", "");
		new Thread(new DeleteAccountDataTask(this, dialog)).start();
	}
}
