/*
 * Coordinates the event and alert DAOs for saving, updating and deleting calendar events, keeping
 * each event's stored reminders in step. Deletes remove an event's alerts only when the event
 * operation reports success, while saves and updates compute the first alarm from dtstart, an
 * all-day offset and AlertUtils.advanceMinutes, falling back to the next recurrence via
 * AlertUtils.getNextAlarmTime when that time has passed. saveAlertToDb is the path in this class
 * that inserts a CAlert row and then schedules a wake-up broadcast with AlertUtils.setAlarm.
 */
package cn.evledex.calendar.app;

import android.app.AlarmManager;
import android.content.Context;

import cn.evledex.calendar.alert.AlertUtils;
import cn.evledex.calendar.database.dao.CAlertDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.CAlert;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.util.RRuleBuilder;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

import java.util.Date;
import java.util.List;

public class CalendarController
{
	private static final String TAG = "CalendarController";
	
	/**
	 * 批量删除事件
	 *
	 * @param gids    多个gid
	 */
	public static boolean batchDeleteEventsByGid(Context context, List<String> gids)
	{
		VEventDao eventDao = getEventDao();
		CAlertDao alertDao = getAlertDao();

		// Alerts for the gids are removed only if the event delete returns true; otherwise they
		// are left untouched.
		boolean res = eventDao.batchDeleteEventsByGid(context, gids);
		if (res)
		{
			alertDao.batchDeleteByGids(gids);
		}
		return res;
	}

	/**
	 * 基于事件创建内部提醒对象
	 */
	public static CAlert creatCAlertFromCEvent(VEvent vevent, long alarmTime,
											   long createTime, int remindlocaltime)
	{
		// Builds an unsaved CAlert; begin and end come from the event's dtstart and dtend, not
		// from the occurrence alarmTime belongs to, and the state starts as scheduled.
		CAlert calert = new CAlert();

		int eventid = vevent.getId();
		long begintime = vevent.getDtstart();
		long endtime = vevent.getDtend();

		calert
				.setAlarmTime(alarmTime).setBegin(begintime)
				.setCreationTime(createTime).setEnd(endtime)
				.setEventId(eventid).setMinutes(remindlocaltime).setState(CAlert.STATE_SCHEDULED);

		return calert;
	}

	/**
	 * 删除指定日程,及内部提醒
	 *
	 * @param eventId 日程id
	 */
	public static int deleteEventById(Context context, long eventId)
	{
		VEventDao eventDao = getEventDao();
		CAlertDao alertDao = getAlertDao();

		// -1 signals failure; any other result, including 0, also deletes the event's alerts.
		int res = eventDao.deleteEventById(context, eventId);
		if (res != -1)
		{
			alertDao.deleteAlertsFromDb(eventId);
		}
		return res;
	}

	/**
	 * 获取内部提醒CRUD
	 */
	public static CAlertDao getAlertDao()
	{
		return DaoManagerFactory.getDaoManager().getDataHelper(CAlertDao.class, CAlert.class);
	}

	/**
	 * 获取日程CRUD
	 */
	public static VEventDao getEventDao()
	{
		return DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class);
	}

	/**
	 * 设置指定日程deleted标记为1,并删除内部提醒
	 *
	 * @param eventId 日程ID
	 */
	public static int invisibleEventById(Context context, long eventId)
	{
		VEventDao eventDao = getEventDao();
		CAlertDao alertDao = getAlertDao();

		// Marks the event deleted instead of removing the row; alerts are deleted under the same
		// -1 rule as deleteEventById.
		int res = eventDao.updateDeletedEventById(context, eventId, true);
		if (res != -1)
		{
			alertDao.deleteAlertsFromDb(eventId);
		}
		return res;
	}

	/**
	 * 保存提醒到DB 基于vevent,闹钟时间,创建时间，默认提醒提前时间
	 */
	public static long saveAlertToDb(Context context, VEvent vevent,
									 long alarmTime, long createTime)
	{
		// Uses the shared advance value as it is at call time.
		return saveAlertToDb(context, vevent, alarmTime, createTime, AlertUtils.advanceMinutes);
	}

	/**
	 * 保存提醒到DB 基于vevent,闹钟时间,创建时间，提醒提前时间
	 */
	public static long saveAlertToDb(Context context, VEvent vevent,
									 long alarmTime, long createTime, int remindlocaltime)
	{
		// A null event returns -1 without touching the database or AlarmManager.
		if (vevent == null)
		{
			return -1;
		}

		CAlert calert = creatCAlertFromCEvent(vevent, alarmTime, createTime, remindlocaltime); //创建内部提醒对象
		CAlertDao alertDao = getAlertDao();

		long id = -1;
		try
		{
			// On an insert error the alarm is not scheduled and -1 is returned.
			id = alertDao.insert(calert);
		}
		catch (Exception e)
		{
			LogUtil.debug(TAG, e);
			return id;
		}

		// The alarm is set only after the row exists, using the wake-up variant that carries
		// alarmTime as an extra.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		AlertUtils.setAlarm(context, am, alarmTime);
		return id;
	}

	/**
	 * 保存日程
	 */
	public static long saveEventToDb(Context context, VEvent ceventFromValues)
	{
		// The rule is built from the send interval and date flag and stored on the event before
		// insert, so both the saved row and the recurrence lookup below use it.
		String rrule = RRuleBuilder.buildRRule(
				ceventFromValues.getSendInterval(),
				ceventFromValues.getDateFlag());

		ceventFromValues.setRrule(rrule);

		LogUtil.debug(TAG, "save event rrule: " + rrule);

		VEventDao eventDao = getEventDao();
		long res = eventDao.insert(context, ceventFromValues);
		// The id is read back from the object after insert; only a value other than -1 continues
		// to alert creation.
		int eventId = ceventFromValues.getId();

		if (eventId != -1)
		{
			if (ceventFromValues.getHasLocalRemincer() == 1)
			{

				// Reloads by the returned row id to get the stored id; an id of 0 means no alert
				// is created.
				VEvent vevent = eventDao.queryEventByRowId(res);

				if (vevent.getId() != 0)
				{
					// The database id is copied onto the event so the new CAlert references it.
					ceventFromValues.setId(vevent.getId());
					//更新内部提醒
					int remindlocaltime = AlertUtils.advanceMinutes;
					long ONE_MINUTE = 60 * 1000;
					long advancetime = ONE_MINUTE * remindlocaltime;
					long createTime = System.currentTimeMillis();
					long alarmTime = 0;
					// All-day events alarm 8h30m after dtstart minus the advance, matching
					// getNextAlarmTime; a timed event at 10:00 with advanceMinutes 15 alarms at
					// 09:45.
					if (ceventFromValues.getAllDay() == 1)
					{
						alarmTime = ceventFromValues.getDtstart() + 8 * 60 * 60 * 1000 + 30 * 60 * 1000 - advancetime;
					}
					else
					{
						alarmTime = ceventFromValues.getDtstart() - advancetime;
					}

					LogUtil.debug(TAG, "currentTime: " + new Date(createTime).toLocaleString());
					LogUtil.debug(TAG, "alarmTime: " + new Date(alarmTime).toLocaleString());

					if (alarmTime < createTime)//提醒时间已过，取下一次重复的提醒时间
					{
						// Searching from at least the advance, or one minute, ahead keeps the
						// recomputed alarm after now: with a 15-minute advance the next occurrence
						// lies past now+15min, so occurrence minus 15 minutes is still in the
						// future.
						long findTime = createTime + Math.max(advancetime, ONE_MINUTE);
						long nextOccurTime = AlertUtils.getNextAlarmTime(ceventFromValues, findTime);
						// With no further occurrence no alert is stored.
						if (nextOccurTime != -1)
						{
							LogUtil.debug(TAG, "nextOccurTime: " + new Date(nextOccurTime).toLocaleString());
							saveAlertToDb(context, ceventFromValues, nextOccurTime, createTime, remindlocaltime);
						}
					}
					else
					{
						saveAlertToDb(context, ceventFromValues, alarmTime, createTime, remindlocaltime);
					}
				}
			}

		}

		return res;
	}

	/**
	 * Old alerts are deleted whatever the update returns. They are re-added only for eventId >= 0
	 * with a local reminder, for the updated record eventId.
	 */
	public static int updateEventById(Context context, VEvent ceventFromValues, long eventId)
	{
		String rrule = RRuleBuilder.buildRRule(
				ceventFromValues.getSendInterval(),
				ceventFromValues.getDateFlag());

		ceventFromValues.setRrule(rrule);

		LogUtil.debug(TAG, "save event rrule: " + rrule);

		VEventDao eventDao = getEventDao();
		CAlertDao alertDao = getAlertDao();

		// The DAO result is returned as is; the alert handling below does not depend on it.
		int res = eventDao.updateEventById(context, ceventFromValues, eventId);

		//先删除
		alertDao.deleteAlertsFromDb(eventId);

		//再插入;
		if (eventId >= 0)
		{
			// The id passed in replaces whatever id the values carried, so new alerts reference
			// the updated row.
			ceventFromValues.setId((int) eventId);
			if (ceventFromValues.getHasLocalRemincer() == 1)
			{

				//更新内部提醒
				int remindlocaltime = AlertUtils.advanceMinutes;
				long ONE_MINUTE = 60 * 1000;
				long advancetime = ONE_MINUTE * remindlocaltime;
				long createTime = System.currentTimeMillis();
				long alarmTime = 0;
				// Same alarm rule as saveEventToDb: all-day events use 8h30m after dtstart, timed
				// events use dtstart, both minus the advance.
				if (ceventFromValues.getAllDay() == 1)
				{
					alarmTime = ceventFromValues.getDtstart() + 8 * 60 * 60 * 1000 + 30 * 60 * 1000 - advancetime;
				}
				else
				{
					alarmTime = ceventFromValues.getDtstart() - advancetime;
				}

				LogUtil.debug(TAG, "currentTime: " + new Date(createTime).toLocaleString());
				LogUtil.debug(TAG, "alarmTime: " + new Date(alarmTime).toLocaleString());

				if (alarmTime < createTime)//提醒时间已过，取下一次重复的提醒时间
				{
					// The same lower bound as in saveEventToDb keeps the recomputed alarm after
					// now.
					long findTime = createTime + Math.max(advancetime, ONE_MINUTE);
					long nextOccurTime = AlertUtils.getNextAlarmTime(ceventFromValues, findTime);
					if (nextOccurTime != -1)
					{
						saveAlertToDb(context, ceventFromValues, nextOccurTime, createTime, remindlocaltime);
					}
				}
				else
				{
					saveAlertToDb(context, ceventFromValues, alarmTime, createTime, remindlocaltime);
				}

			}

		}

		return res;
	}
}
