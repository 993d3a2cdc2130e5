/*
 * Opens MailSettingActivity for a result with request code 1, so MailMessageActivity receives the
 * outcome in onActivityResult under that code.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.view.View;

/**
 * 邮件设置按钮事件监听处理类
 * 
 * 
 */
class MailMessageSettingClickListener implements View.OnClickListener {

	final MailMessageActivity activity;

	MailMessageSettingClickListener(MailMessageActivity mailMessageActivity) {
		activity = mailMessageActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MailSettingActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
