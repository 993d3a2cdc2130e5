/*
 * Touch listener for MailMessageActivity's list that returns false for every event, leaving the
 * touch to the list's own scrolling and clicks.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * ListView触摸事件处理类
 * 
 * 
 */
class MailMessageTouchListener implements View.OnTouchListener {

	final MailMessageActivity activity;

	MailMessageTouchListener(MailMessageActivity mailMessageActivity) {
		activity = mailMessageActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
