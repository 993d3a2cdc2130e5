/*
 * Schedules and cancels one wake-up alarm that starts SubScribeSync with the start_alarm action,
 * through a single shared instance. Both methods build the same Intent and use request code 0, so
 * the PendingIntent that cancelAlarm passes matches the one scheduleAlarm registered.
 */
package cn.evledex.subscribe.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * 闹钟管理器
 * 
 */
public class AlarmScheduler {

	private static AlarmScheduler instance = null;

	private Context context;

	/**
	 * 获取单例
	 */
	public static synchronized final AlarmScheduler getInstance(Context context) {
		// The first caller's context is kept for the life of the process; contexts passed on later
		// calls are ignored.
		if (null == instance) {
			instance = new AlarmScheduler(context);
		}
		return instance;
	}

	private AlarmScheduler(Context context) {
		this.context = context;
	}

	/**
	 * Leaves context null, so the alarm methods need an instance obtained from getInstance.
	 */
	public AlarmScheduler() {
		super();
	}

	/**
	 * 取消闹钟
	 */
	public void cancelAlarm() {
		Intent intent = new Intent(context, SubScribeSync.class);
		intent.setAction("cn.evledex.subscribe.start_alarm");
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		Log.d("jdoe", "cancle actin:alarm");
	}

	/**
	 * 注册闹钟
	 * 
	 * @param delay
	 *            延迟秒数
	 */
	public void scheduleAlarm(int delay) {
		// With delay 7200 the alarm fires two hours after now; RTC_WAKEUP wakes the device if it
		// is asleep.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, delay);
		Intent intent = new Intent(context, SubScribeSync.class);
		intent.setAction("cn.evledex.subscribe.start_alarm");
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		Log.d("jdoe", "registater actin:alarm");
	}

}
