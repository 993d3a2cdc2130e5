package cn.evledex.push.v2.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.evledex.push.v2.service.PushService;

/*
 * 用闹钟定时发送reconnect、keep_alive给PushService
 */
public class AlarmScheduler {
	
	private Context context;
	
	public AlarmScheduler(Context context) {
		this.context = context.getApplicationContext();
	}
	
	private PendingIntent createIntent(String action) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(action);
		intent.addCategory(context.getPackageName());
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	public void scheduleAlarm(String action, long interval) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
				interval, createIntent(action));
	}
	
	public void cancelAlarm(String action) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(createIntent(action));
	}
}
