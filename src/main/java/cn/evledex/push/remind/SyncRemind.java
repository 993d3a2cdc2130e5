/*
 * Starts SubScribeSync with the incremental-update action when the push's syncFlag is 1; it shows
 * no notification, and process always returns 0.
 */
package cn.evledex.push.remind;

import android.content.Context;
import android.content.Intent;

import cn.evledex.subscribe.service.SubScribeSync;

import java.util.Date;

public class SyncRemind extends RemindTask {
	public SyncRemind(Context context) {
		super(context);
	}

	@Override
	public void showNotification() {

	}

	@Override
	public int process(RemindInfo ri) {
		int flag = ri.detail.content.syncFlag;
		Date date = new Date();
		long currentTime = date.getTime();

		// Any other flag value, 0 included, starts nothing.
		if (flag == 1) {
			Intent intent = new Intent(context, SubScribeSync.class);
			intent.setAction("cn.evledex.subscribe.synsubcheck.increment.update");
			context.startService(intent);
		}
		return 0;
	}

}
