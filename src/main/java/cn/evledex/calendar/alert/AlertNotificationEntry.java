/*
 * Holds a built notification together with the event's begin, end and trigger times for one alert.
 */
package cn.evledex.calendar.alert;

import android.app.Notification;

public class AlertNotificationEntry
{
	Notification notification;
	long beginTime, endTime, triggerTime;

	public AlertNotificationEntry(Notification notification, int notifyId, long beginTime, long endTime, long triggerTime, boolean valid)
	{
		this.notification = notification;
		this.triggerTime = triggerTime;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

}
