/*
 * On click, calls Setting.showPromptDialog to ask whether offline download content should be
 * cleared, passing setting.aboutListener as the prompt's listener.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ClearOfflineClickListener implements View.OnClickListener {
	final Setting setting;
	ClearOfflineClickListener(Setting s) {
		setting = s;
	}
	public void onClick(View v) {
		new ClearOfflineConfirmListener(this);
		setting.showPromptDialog(2, setting, setting.aboutListener,
				"清除离线下载内容", "确定要清除离线下载内容吗?", "确定");
	}
}
