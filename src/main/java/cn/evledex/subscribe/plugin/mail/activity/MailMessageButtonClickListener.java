/*
 * Delegates to exitActivity for whichever view is clicked, so the same instance can serve several
 * buttons.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

/**
 * 点击后退出当前界面
 * 
 * 
 */
class MailMessageButtonClickListener implements View.OnClickListener {
	final MailMessageActivity activity;

	MailMessageButtonClickListener(MailMessageActivity mailMessageActivity) {
		activity = mailMessageActivity;
	}

	@Override
	public void onClick(View v) {
		activity.exitActivity();
	}
}
