/*
 * Formats mail timestamps by building the current Monday-to-Sunday week around today and choosing
 * a label from where the message falls. formatWithinWeek computes the week bounds, and
 * formatInRange picks the text.
 */
package cn.evledex.subscribe.plugin.mail.format;

import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

public class DateFormatter {

	/** 本周（周一至周日）内的邮件显示为“今天 14:59”或“星期一 14:59”，其余显示完整日期。 */
	public static String formatWithinWeek(long time) {
		// 当前本地时间
		Time nowTime = new Time();
		nowTime.setToNow();
		nowTime.normalize(true);

		// 邮件时间
		Time messageTime = new Time();
		messageTime.set(time);
		messageTime.normalize(true);

		String result;

		// 今天是星期天
		if (nowTime.weekDay == 0) {
			// 本周的时间范围
			Time endTime = new Time();
			endTime.set(nowTime);
			endTime.hour = 23;
			endTime.minute = 59;
			endTime.second = 59;
			endTime.normalize(true);

			// Time.weekDay counts Sunday as 0, so a Sunday belongs to the week that began six days
			// earlier; normalize rolls a negative monthDay into the previous month.
			nowTime.monthDay = nowTime.monthDay - 6;
			nowTime.normalize(true);
			Time beginTime = new Time();
			beginTime.set(nowTime);
			beginTime.hour = 0;
			beginTime.minute = 0;
			beginTime.second = 0;
			beginTime.normalize(true);

			result = formatInRange(messageTime, beginTime, endTime);
		}
		// 今天是星期一
		else if (nowTime.weekDay == 1) {
			// 本周的时间范围
			Time beginTime = new Time();
			beginTime.set(nowTime);
			beginTime.hour = 0;
			beginTime.minute = 0;
			beginTime.second = 0;
			beginTime.normalize(true);

			// On a Monday, today is the week start, so only the end is computed, six days ahead.
			nowTime.monthDay = nowTime.monthDay + 6;
			nowTime.normalize(true);
			Time endTime = new Time();
			endTime.set(nowTime);
			endTime.hour = 23;
			endTime.minute = 59;
			endTime.second = 59;
			endTime.normalize(true);

			result = formatInRange(messageTime, beginTime, endTime);
		}
		// 本周其它日期
		else {
			// 本周的时间范围，从周一开始
			nowTime.monthDay = nowTime.monthDay - (nowTime.weekDay - 1);
			nowTime.normalize(true);
			Time beginTime = new Time();
			beginTime.set(nowTime);
			beginTime.hour = 0;
			beginTime.minute = 0;
			beginTime.second = 0;
			beginTime.normalize(true);

			nowTime.monthDay = nowTime.monthDay + 6;
			nowTime.normalize(true);
			Time endTime = new Time();
			endTime.set(nowTime);
			endTime.hour = 23;
			endTime.minute = 59;
			endTime.second = 59;
			endTime.normalize(true);

			result = formatInRange(messageTime, beginTime, endTime);
		}

		return result;
	}

	public static String formatInRange(Time messageTime, Time beginTime, Time endTime) {
		String result;
		// The comparisons are strict, so a message exactly at Monday 00:00:00 or Sunday 23:59:59
		// gets the full date, as does anything outside the week.
		if (!messageTime.before(endTime) || !messageTime.after(beginTime)) {
			result = (String) DateFormat.format("yyyy-MM-dd kk:mm", messageTime.toMillis(true));
		}
		else if (DateUtils.isToday(messageTime.toMillis(true))) {
			result = "今天 " + DateFormat.format("kk:mm", messageTime.toMillis(true));
		}
		else {
			// EEEE gives the full weekday name in the default locale.
			result = (String) DateFormat.format("EEEE kk:mm", messageTime.toMillis(true));
		}
		return result;
	}

	public static String formatFullDate(long time) {
		// Zero is treated as no time and yields an empty string.
		if (time == 0)
			return "";
		return (String) DateFormat.format("yyyy-MM-dd kk:mm", time);
	}

}
