/*
 * Turns Date values into display strings: either a fixed month-day-time pattern, or a relative day
 * label (今天, 昨天, 前天) when the date falls within the last three days of the current calendar year,
 * else a DateFormatUtils pattern. Both relative methods move a midnight marker back one day at a
 * time and differ only in what they return for today.
 */
package cn.evledex.subscribe.utils;

import android.annotation.SuppressLint;

import cn.evledex.framework.util.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 日期格式化成字符串的辅助类
 */
public class DateFormatHelper {

    /**
     * Keys 1 to 6 hold Monday to Saturday and 0 holds Sunday, unlike Calendar.DAY_OF_WEEK, where
     * Sunday is 1 and Saturday is 7.
     */
    @SuppressLint("UseSparseArrays")
    static HashMap<Integer, String> weekdayNames = new HashMap<Integer, String>();

    static {
        weekdayNames.put(1, "一");
        weekdayNames.put(2, "二");
        weekdayNames.put(3, "三");
        weekdayNames.put(4, "四");
        weekdayNames.put(5, "五");
        weekdayNames.put(6, "六");
        weekdayNames.put(0, "日");
    }

    public static String formatDateTime(Date date) {
        // A new SimpleDateFormat is built on each call, so no instance of that non-thread-safe
        // class is shared. The pattern puts two spaces between date and time.
        SimpleDateFormat m_dt_format = new SimpleDateFormat("MM-dd  HH:mm", Locale.CHINA);
        String lastmodifyTime = DateFormatUtils.formatDate(m_dt_format, date, "");
        return lastmodifyTime;
    }

    /**
     * 根据时间格式化到日，返回日期字符串：前天、昨天、今天；
     * 其他日期返回格式化后的日期
     */
    public static String formatRelativeDate(Date date) {
        // A null date yields the current time in timeFormat.
        if (date == null) {
            return DateFormatUtils.formatDate(DateFormatUtils.timeFormat, new Date(), "");
        }

        String m_dt_format;
        Calendar theDay = Calendar.getInstance();
        theDay.setTime(date);

        Date today = new Date();
        Calendar today_Day = Calendar.getInstance();
        today_Day.setTime(today);
        // Only hour and minute are cleared, so the marker is today at 00:00 with the current
        // seconds and milliseconds kept.
        today_Day.set(Calendar.HOUR_OF_DAY, 0);
        today_Day.set(Calendar.MINUTE, 0);

        // Dates in another calendar year skip the relative labels, so on 1 January a date from 31
        // December gets monthDayFormat, not 昨天.
        boolean theYear = (theDay.get(Calendar.YEAR) == today_Day.get(Calendar.YEAR));
        if (theYear) {
            m_dt_format = DateFormatUtils.formatDate(DateFormatUtils.dateFormat, date, "");
            // A date counts as today if it is after the marker or has today's day of month and
            // month. Any future date in this year therefore also gives 今天.
            boolean notToday = !theDay.after(today_Day)// 同一天的1点00不可以和0点整的比较
                    && !((theDay.get(Calendar.DAY_OF_MONTH) == today_Day
                    .get(Calendar.DAY_OF_MONTH)) && (theDay
                    .get(Calendar.MONTH) == today_Day.get(Calendar.MONTH)));
            if (notToday) {
                // Each step moves the marker back a day and reruns the test. With now at 10:30 on
                // the 15th, 23:00 on the 14th gives 昨天, the 13th gives 前天, and the 12th fails all
                // three tests and keeps the dateFormat string.
                today_Day.add(Calendar.DAY_OF_MONTH, -1);
                boolean notYestoday = !theDay.after(today_Day)
                        && !((theDay.get(Calendar.DAY_OF_MONTH) == today_Day
                        .get(Calendar.DAY_OF_MONTH)) && (theDay
                        .get(Calendar.MONTH) == today_Day.get(Calendar.MONTH)));
                if (notYestoday) {
                    today_Day.add(Calendar.DAY_OF_MONTH, -1);
                    boolean dayBeforeYestoday = theDay.after(today_Day)
                            || ((theDay.get(Calendar.DAY_OF_MONTH) == today_Day
                            .get(Calendar.DAY_OF_MONTH)) && (theDay
                            .get(Calendar.MONTH) == today_Day.get(Calendar.MONTH)));
                    if (dayBeforeYestoday) {
                        m_dt_format = "前天";
                    }
                } else {
                    m_dt_format = "昨天";
                }
            } else {
                m_dt_format = "今天";
            }
        } else {
            m_dt_format = DateFormatUtils.formatDate(DateFormatUtils.monthDayFormat, date, "");
        }
        return m_dt_format;
    }

    /**
     * 根据时间格式化到日，返回日期字符串：前天、昨天；
     * 当天返回时间，其他日期返回格式化后的日期
     */
    public static String formatRelativeDateShort(Date date) {
        // Same rules as formatRelativeDate, including the null and other-year cases; only the
        // today result differs.
        if (date == null) {
            return DateFormatUtils.formatDate(DateFormatUtils.timeFormat, new Date(), "");
        }

        String m_dt_format;
        Calendar theDay = Calendar.getInstance();
        theDay.setTime(date);

        Date today = new Date();
        Calendar today_Day = Calendar.getInstance();
        today_Day.setTime(today);
        today_Day.set(Calendar.HOUR_OF_DAY, 0);
        today_Day.set(Calendar.MINUTE, 0);

        boolean theYear = (theDay.get(Calendar.YEAR) == today_Day.get(Calendar.YEAR));
        if (theYear) {
            m_dt_format = DateFormatUtils.formatDate(DateFormatUtils.dateFormat, date, "");
            boolean notToday = !theDay.after(today_Day)// 同一天的1点00不可以和0点整的比较
                    && !((theDay.get(Calendar.DAY_OF_MONTH) == today_Day
                    .get(Calendar.DAY_OF_MONTH)) && (theDay
                    .get(Calendar.MONTH) == today_Day.get(Calendar.MONTH)));
            if (notToday) {
                today_Day.add(Calendar.DAY_OF_MONTH, -1);
                boolean notYestoday = !theDay.after(today_Day)
                        && !((theDay.get(Calendar.DAY_OF_MONTH) == today_Day
                        .get(Calendar.DAY_OF_MONTH)) && (theDay
                        .get(Calendar.MONTH) == today_Day.get(Calendar.MONTH)));
                if (notYestoday) {
                    today_Day.add(Calendar.DAY_OF_MONTH, -1);
                    boolean dayBeforeYestoday = theDay.after(today_Day)
                            || ((theDay.get(Calendar.DAY_OF_MONTH) == today_Day
                            .get(Calendar.DAY_OF_MONTH)) && (theDay
                            .get(Calendar.MONTH) == today_Day.get(Calendar.MONTH)));
                    if (dayBeforeYestoday) {
                        m_dt_format = "前天";
                    }
                } else {
                    m_dt_format = "昨天";
                }
            } else {
                // Today returns the date's own time in timeFormat instead of a label.
                m_dt_format = DateFormatUtils.formatDate(DateFormatUtils.timeFormat, date, "");
            }
        } else {
            m_dt_format = DateFormatUtils.formatDate(DateFormatUtils.monthDayFormat, date, "");
        }
        return m_dt_format;
    }
}
