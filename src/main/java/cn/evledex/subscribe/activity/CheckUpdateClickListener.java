/*
 * On click, shows a loading dialog and then starts the update request against ApiUrls.UPDATE_URL
 * through AppUpdateManager.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.database.AppUpdateManager;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.view.LoadingProgressDialog;

class CheckUpdateClickListener implements View.OnClickListener {
	final Setting setting;
	CheckUpdateClickListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		// The dialog is shown before the request is sent and is stored in setting.loadingDialog,
		// where the activity can reach it later.
		setting.loadingDialog = LoadingProgressDialog.showLoading(setting,
				"获取最新版本信息", "");
		new AppUpdateManager().sendSubscribeRequest(setting,
				ApiUrls.UPDATE_URL);
	}
}
