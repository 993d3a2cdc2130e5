/*
 * When started, this thread queries today's backlog count from CalendarSDK on its own thread and
 * posts it under "calendarCount" to the fragment's headerLoader. The fragment's syncing flag is
 * false while the query runs and is set to true once the message is sent.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.os.Message;

import cn.evledex.calendar.app.CalendarSDK;

class BacklogCountThread extends Thread {
	final MyFragment fragment;

	BacklogCountThread(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.syncing = false;
		int calendarCount = CalendarSDK.getInstace()
				.getTodayBacklogCount();
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("calendarCount", calendarCount);
		msg.setData(data);
		fragment.headerLoader.sendMessage(msg);
		this.fragment.syncing = true;
	}
}
