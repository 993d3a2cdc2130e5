/*
 * Alarm-driven sync service that, for four known actions, reschedules the next alarm through
 * AlarmScheduler and records the sync time. The alarm AlarmScheduler sets starts this service with
 * start_alarm, so each firing runs a sync thread and schedules the next one two hours later. This
 * keeps a single repeating chain of alarms.
 */
package cn.evledex.subscribe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import cn.evledex.subscribe.database.SubscribeDbAdapter;

public class SubScribeSync extends Service {

	SubscribeDbAdapter syncManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		syncManager = new SubscribeDbAdapter(this.getApplication());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		if (intent != null) {
			action = intent.getAction();
			// The two alarm-switch actions only reschedule and record the time; they do not start
			// a sync.
			if ("cn.evledex.subscribe.synsubcheck.onalarm".equals(action)) {
				// Cancelling first clears any alarm for the same PendingIntent, so only the new
				// one, 7200 seconds (two hours) out, remains.
				AlarmScheduler.getInstance(this).cancelAlarm();
				AlarmScheduler.getInstance(this).scheduleAlarm(7200);
				SharedPreferences settings = getSharedPreferences("setting_preferences",
						Context.MODE_PRIVATE); // 更新上次同步时间
				// LastSynMil holds milliseconds since the epoch; it is written even when no sync
				// thread starts.
				settings.edit().putLong("LastSynMil", System.currentTimeMillis())
						.commit();
			}
			else if ("cn.evledex.subscribe.synsubcheck.offalarm".equals(action)) {
				AlarmScheduler.getInstance(this).cancelAlarm();
				AlarmScheduler.getInstance(this).scheduleAlarm(7200);
				SharedPreferences settings = getSharedPreferences("setting_preferences",
						Context.MODE_PRIVATE); // 更新上次同步时间
				settings.edit().putLong("LastSynMil", System.currentTimeMillis())
						.commit();
			}
			else if ("cn.evledex.subscribe.start_alarm".equals(action)) {
				// The sync runs on its own thread because onStartCommand runs on the service's
				// main thread.
				startSyncThread();

				AlarmScheduler.getInstance(this).cancelAlarm();
				AlarmScheduler.getInstance(this).scheduleAlarm(7200);
				SharedPreferences settings = getSharedPreferences("setting_preferences",
						Context.MODE_PRIVATE); // 更新上次同步时间
				settings.edit().putLong("LastSynMil", System.currentTimeMillis())
						.commit();
			}
			else if ("cn.evledex.subscribe.synsubcheck.increment.update".equals(action)) {
				startSyncThread();
				AlarmScheduler.getInstance(this).cancelAlarm();
				AlarmScheduler.getInstance(this).scheduleAlarm(7200);
				SharedPreferences settings = getSharedPreferences("setting_preferences",
						Context.MODE_PRIVATE); // 更新上次同步时间
				settings.edit().putLong("LastSynMil", System.currentTimeMillis())
						.commit();
			}
		}

		// A null intent or any other action changes no alarm and writes no time.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 启动同步线程
	 */
	private boolean startSyncThread() {

		new Thread(new SyncRunnable(this)).start();
		return true;
	}
}
