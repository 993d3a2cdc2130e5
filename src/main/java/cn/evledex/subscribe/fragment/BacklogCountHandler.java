/*
 * Shows today's backlog count from the message Bundle key "calendarCount" in the fragment's
 * statusView, and hides the view when the count is 0 or less.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class BacklogCountHandler extends Handler {

	final MyFragment fragment;

	BacklogCountHandler(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		int calendarCount = data.getInt("calendarCount");
		// A message without that key reads as 0 and also hides the view.
		if (calendarCount > 0) {
			fragment.statusView.setVisibility(View.VISIBLE);
			fragment.statusView.setText(calendarCount + "");
		} else {
			fragment.statusView.setVisibility(View.INVISIBLE);
		}
	}
}
