/*
 * Static helpers for reminders: computing the next alarm time of a recurring event, loading alerts
 * and events from their DAOs with empty objects instead of null, formatting times, and scheduling
 * broadcasts to AlertReceiver through AlarmManager. The shared advanceMinutes value moves every
 * computed alarm earlier and is also read by CalendarController. Each scheduled alarm gets a fresh
 * request code from a static counter.
 */
package cn.evledex.calendar.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.evledex.calendar.recur.RecurrenceCalculator;
import cn.evledex.calendar.recur.RecurrenceParser;
import cn.evledex.calendar.database.dao.CAlertDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.CAlert;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.util.DateUtil;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

import java.util.Date;
import java.util.List;

public class AlertUtils
{
	/**
	 * Minutes by which alarms fire before the occurrence; 0 means exactly at it, and the value is
	 * read at call time by every caller.
	 */
	public static int advanceMinutes = 0;
	/**
	 * Incremented per alarm so each PendingIntent differs and, within one process, a new alarm
	 * does not replace an earlier one; it restarts at 0 with the process.
	 */
	private static int requestCode = 0;

	/**
	 * 取得从指定时间findTime起的下一次重复日程提醒时间，-1表示无下一次
	 */
	public static long getNextAlarmTime(VEvent vevent, long findTime)
	{

		if (vevent == null || findTime == -1)
		{
			return -1;
		}

		RecurrenceCalculator calculator = new RecurrenceCalculator();

		long beginTime = vevent.getDtstart();
		String rrule = vevent.getRrule();

		calculator.setStartDate(new Date(beginTime));
		calculator.setRrule(rrule);

		// Next occurrence after findTime from the recurrence filter built from dtstart and the
		// rule; null leaves the result at -1.
		Date nextDate = RecurrenceParser.createFilter(calculator).nextAfter(new Date(findTime));

		long nextTime = -1;
		if (nextDate != null)
		{
			final int SECOND = 1000;
			final int MINUTE = (60 * SECOND);
			// The long cast keeps minute-to-millisecond multiplication of large advanceMinutes
			// values out of int overflow.
			final long advanceMills = (long) MINUTE * advanceMinutes;//提前提醒

			// All-day occurrences are placed 8h30m after their start, then moved earlier by the
			// advance: with advanceMinutes 10, an occurrence at 00:00 alarms at 08:30 - 00:10 =
			// 08:20.
			if (vevent.getAllDay() == 1)
			{
				nextTime = nextDate.getTime() + 8 * 60 * 60 * 1000 + 30 * 60 * 1000 - advanceMills;
			}
			else
			{
				nextTime = nextDate.getTime() - advanceMills;
			}
		}

		return nextTime;
	}

	public static CAlert getAlertById(long id)
	{

		CAlert calert = new CAlert();
		CAlertDao mCalertDao;
		mCalertDao = DaoManagerFactory.getDaoManager().getDataHelper(CAlertDao.class, CAlert.class);
		calert = mCalertDao.queryCAlertById(id);
		// Never returns null: an id with no row yields a fresh, empty CAlert.
		if (calert == null)
		{
			calert = new CAlert();
		}
		return calert;
	}

	public static VEvent getEventByGid(String gid)
	{
		VEvent vevent = new VEvent();

		VEventDao mCeventDao;
		mCeventDao = DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class);
		String selection = "select * from " + mCeventDao.getTableName() + " where gid =?";
		String[] selectionArgs = {gid};
		List<VEvent> vevents = mCeventDao.query(selection, selectionArgs, VEvent.class);
		// The gid is bound as a query parameter; only the first matching row is used, and a fresh
		// empty VEvent is returned when nothing matches.
		if (vevents != null && vevents.size() != 0)
		{
			vevent = vevents.get(0);
			return vevent;
		}
		return vevent;
	}

	public static String formatAlarmTime(Context context, long timeInMillis, boolean isAllDay, String timeZoneName)
	{
		return DateUtil.formatDate(new Date(timeInMillis), "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatAlarmDisplay(Context context, boolean isAllDay, long alarmTimeInMillis)
	{
		return DateUtil.formatDateWithWeekday(context, alarmTimeInMillis);
	}

	/**
	 * Wake-up alarm whose intent carries alarmTime both in a Bundle and as a direct extra.
	 */
	public static void setAlarm(Context context, AlarmManager am, long alarmTime)
	{
		setAlarmInternal(context, am, alarmTime, false);
	}

	/**
	 * Non-waking RTC alarm; the intent still carries alarmTime as a plain extra.
	 */
	static void setAlarmNoExtras(Context context, AlarmManager am, long alarmTime)
	{
		setAlarmInternal(context, am, alarmTime, true);
	}

	private static void setAlarmInternal(Context context, AlarmManager am, long alarmTime, boolean mutable)
	{
		// A null manager is looked up from the context here.
		if (am == null)
		{
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		Intent intent = new Intent("cn.evledex.android.calendar.EVENT_REMINDER");
		intent.setClass(context, AlertReceiver.class);

		if (!mutable)
		{
			Bundle bundle = new Bundle();
			bundle.putLong("alarmTime", alarmTime);
			intent.putExtras(bundle);
		}
		intent.putExtra("alarmTime", alarmTime);

		// RTC_WAKEUP wakes the device when due, RTC waits until it is awake; FLAG_IMMUTABLE fixes
		// the extras set above into the PendingIntent.
		am.set(mutable ? AlarmManager.RTC : AlarmManager.RTC_WAKEUP,
				alarmTime, PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		LogUtil.debug("AlertUtils", "set alarm: " + DateUtil.formatDate(new Date(alarmTime), "yyyy-MM-dd HH:mm:ss"));
	}

}
