/*
 * Posts and handles UI messages for MessageListActivity: what 1 carries text, 4 a status flag, 7 a
 * saved list state to restore, and 10 an adapter refresh.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

/**
 * 发送消息出来的内部消息处理类。 各种UI展现控制。。。
 * 
 * 
 */
class MessageListHandler extends Handler {
	final MessageListActivity activity;

	MessageListHandler(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	public void sendTextMessage(String text, boolean isBlink) {
		// arg1 is 1 when the text should blink and 0 otherwise; obj holds the text.
		Message message = Message.obtain(this, 1, isBlink ? 1 : 0, 0, text);
		message.sendToTarget();
	}

	public void sendStatusMessage(boolean isBlink) {
		Message message = Message.obtain(this, 4, isBlink ? 1 : 0, 0);
		message.sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String text = (String) msg.obj;
			if (msg.arg1 == 1) {

			} else {

			}
			break;

		// Case 4 has no break and continues into case 5, so code added to case 5 also runs for 4.
		case 4:
			if (msg.arg1 == 1) {
			} else {
			}
		case 5:

			break;

		case 7:
			// obj must be the Parcelable that the list view's onSaveInstanceState returned.
			activity.listView.onRestoreInstanceState((Parcelable) msg.obj);
			break;
		case 10:
			activity.messageAdapter.notifyDataSetChanged();
			break;
		}
	}
}
