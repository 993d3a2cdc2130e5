package cn.evledex.calendar.alert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.database.dao.CAlertDao;
import cn.evledex.calendar.database.model.CAlert;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.util.DateUtil;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.PackageUtil;
import cn.evledex.library.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 发出到时的日程提醒: 每条到时未发的CAlert发一条通知并标为已发, 重复日程再安排下一次提醒
 */
public class AlertService extends Service
{
	private static final String TAG = "AlertService";

	static final String CHANNEL_ID = "calendar_alert";

	private HandlerThread thread;
	private AlertServiceHandler handler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		thread = new HandlerThread(TAG);
		thread.start();
		handler = new AlertServiceHandler(this, thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		handler.sendMessage(msg);
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy()
	{
		thread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	void processMessage(Message msg)
	{
		long now = System.currentTimeMillis();
		CAlertDao alertDao = CalendarController.getAlertDao();
		List<CAlert> alerts = alertDao.queryBySelection("state=? and alarmTime<=?",
				new String[] { String.valueOf(CAlert.STATE_SCHEDULED), String.valueOf(now) });
		for (CAlert alert : alerts)
		{
			alert.setState(CAlert.STATE_FIRED).setReceivedTime(now).setNotifyTime(now);
			alertDao.update(alert, "id=?", new String[] { String.valueOf(alert.getId()) });

			VEvent event = CalendarController.getEventDao().queryEventByEventId(alert.getEventId());
			if (event == null || event.getDeleted() == 1)
			{
				continue;
			}
			LogUtil.debug(TAG, "alert event: " + event.getTitle());
			postNotification(alert.getId(), event, alert.getBegin());

			// 重复日程: 安排下一次提醒
			long findTime = now + Math.max(AlertUtils.advanceMinutes, 1) * 60 * 1000L;
			long next = AlertUtils.getNextAlarmTime(event, findTime);
			if (next != -1 && !StringUtil.isEmpty(event.getRrule()))
			{
				CalendarController.saveAlertToDb(this, event, next, now);
			}
		}
	}

	private void postNotification(int notifyId, VEvent event, long beginTime)
	{
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(this, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(this);
		}
		int icon = android.R.drawable.ic_popup_reminder;
		String iconName = Calendar.getNotifyIconName();
		if (!StringUtil.isEmpty(iconName))
		{
			try
			{
				icon = PackageUtil.getDrawableResId(this, iconName);
			}
			catch (Exception e)
			{
				LogUtil.error(TAG, e);
			}
		}
		String text = DateUtil.formatDate(new Date(beginTime), "yyyy-MM-dd HH:mm");
		if (!StringUtil.isEmpty(event.getSite()))
		{
			text = text + " " + event.getSite();
		}
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null)
		{
			builder.setContentIntent(PendingIntent.getActivity(this, notifyId, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		builder.setSmallIcon(icon).setContentTitle(event.getTitle()).setContentText(text)
				.setWhen(beginTime).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
		nm.notify(notifyId, builder.build());
	}
}
