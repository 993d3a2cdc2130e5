/*
 * Message handler tied to the read-mail activity; handleMessage only passes messages on to the
 * base Handler and takes no action itself.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	final TKReadMailMessageActivity2 activity;

	ActivityHandler(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
