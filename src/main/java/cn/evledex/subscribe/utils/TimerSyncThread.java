/*
 * Background thread that, when an account is stored, calls three static methods of
 * TimerSyncColumnAndMagazineReceiver in sequence from this thread with its context: read records,
 * then columns, then magazines. Without an account it logs a message and returns without syncing
 * anything.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.util.Log;

import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.model.NamedEntity;

class TimerSyncThread extends Thread {
	final TimerSyncColumnAndMagazineReceiver receiver;
	public Context context;

	public TimerSyncThread(TimerSyncColumnAndMagazineReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		// 判断是否有用户名密码
		AccountDao accdao = new AccountDao(context);
		NamedEntity nameEntity = accdao.getAccount();

		if (nameEntity == null) {
			Log.i("TimerSyncColumnAndMagazineReceiver", "没有用户名密码  不进行定时离线阅读");
			return;
		} else {
			TimerSyncColumnAndMagazineReceiver.syncReadRecords(context);

			TimerSyncColumnAndMagazineReceiver.syncColumns(context);

			TimerSyncColumnAndMagazineReceiver.syncMagazines(context);

		}
	}
}
