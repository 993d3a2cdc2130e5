/*
 * Starts ComposeActivity from MailMessageActivity with a plain explicit intent that carries no
 * extras and expects no result.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.view.View;

/**
 * 写邮件按钮事件监听处理类
 * 
 * 
 */
class MailMessageComposeClickListener implements View.OnClickListener {
	final MailMessageActivity activity;

	MailMessageComposeClickListener(MailMessageActivity mailMessageActivity) {
		activity = mailMessageActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ComposeActivity.class);
		activity.startActivity(intent);
	}

}
