/*
 * Background thread that schedules a one-shot RTC_WAKEUP alarm broadcasting the offline-download
 * action at the stored time of day. It does so only when an account is stored, the timer-download
 * setting is on, and both hour and minute are set. The alarm is set for today's time if that is
 * still ahead, otherwise for the same time tomorrow. FLAG_CANCEL_CURRENT cancels the pending
 * intent from any earlier scheduling before the new one is set.
 */
package cn.evledex.subscribe.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.model.NamedEntity;

class OfflineDownloadAlarmThread extends Thread {
	final TimerOfflineDownloadInitReceiver receiver;
	public Context context;

	public OfflineDownloadAlarmThread(TimerOfflineDownloadInitReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		AccountDao accdao = new AccountDao(context);
		NamedEntity nameEntity = accdao.getAccount();

		if (nameEntity != null) {

			nameEntity.getTitle();

			if (TimerSettingUtil.isTimerDownloadEnabled(context)) {
				int hourOfDay = TimerSettingUtil.getHourOfDay(context);
				int minute = TimerSettingUtil.getMinute(context);
				// -1 is TimerSettingUtil's default for a key never stored, so an unset hour or
				// minute schedules nothing.
				if (hourOfDay != -1 && minute != -1) {
					Time alarmTime = new Time();
					alarmTime.set(System.currentTimeMillis());
					alarmTime.hour = hourOfDay;
					alarmTime.minute = minute;
					alarmTime.second = 0;
					// Time keeps today's date, so this gives today's occurrence of the stored
					// time; for example, at 22:00 with a stored 07:30 it is 07:30 today, which is
					// before now, so the branch below moves it a day on.
					alarmTime.normalize(true);
					Time now = new Time();
					now.set(System.currentTimeMillis());
					now.normalize(true);
					if (alarmTime.before(now)) {
						// Adding one to monthDay and normalizing rolls over month and year
						// boundaries.
						alarmTime.monthDay = alarmTime.monthDay + 1;
						alarmTime.normalize(true);
						AlarmManager mgr = (AlarmManager) this.context
								.getSystemService(Context.ALARM_SERVICE);
						Intent intent = new Intent(
								"cn.evledex.mpost.timer.offlinedownload");
						
						// Request code 0 and the same action on every run make this PendingIntent
						// match the earlier one, which FLAG_CANCEL_CURRENT cancels.
						PendingIntent pintent = PendingIntent.getBroadcast(
								this.context, 0, intent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						mgr.set(AlarmManager.RTC_WAKEUP,
								alarmTime.toMillis(true), pintent);
					} else {
						AlarmManager mgr = (AlarmManager) this.context
								.getSystemService(Context.ALARM_SERVICE);
						Intent intent = new Intent(
								"cn.evledex.mpost.timer.offlinedownload");
						PendingIntent pintent = PendingIntent.getBroadcast(
								this.context, 0, intent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						mgr.set(AlarmManager.RTC_WAKEUP,
								alarmTime.toMillis(true), pintent);
					}
				}
			}
		}
	}
}
