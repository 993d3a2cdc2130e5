/*
 * Routes clicks in MessageListActivity by view id; a tap on the top bar's right title is forwarded
 * as a click on the activity's imageView.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.R;

/**
 * 各种点击事件的监听处理类
 * 
 * 
 */
class MessageListClickListener implements View.OnClickListener {
	final MessageListActivity activity;

	MessageListClickListener(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_rightTitle:
			// The forward happens only once topBar exists; other ids leave the switch unhandled.
			if (activity.topBar != null) {
				activity.imageView.performClick();
			}
			break;
		}

	}
}
