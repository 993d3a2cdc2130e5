package cn.evledex.calendar.date.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 按日计算的日期工具, 一周从周一开始
 */
public class DateUtils2
{
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * yyyy-MM-dd, 无法解析时返回null
     */
    public static Date parseDate(String date)
    {
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public static int compareDates(Date a, Date b)
    {
        return a.compareTo(b);
    }

    public static Date addDays(Date date, int days)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date plusDays(Date date, int days)
    {
        return addDays(date, days);
    }

    public static Date getNextMonth(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    /**
     * 当月1日0点
     */
    public static Date getMonthStart(Date date)
    {
        Calendar calendar = startOfDay(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * 所在周的周一0点
     */
    public static Date getWeekStart(Date date)
    {
        Calendar calendar = startOfDay(date);
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return calendar.getTime();
    }

    /**
     * 从from到to经过的天数(按日期计, 不计时刻)
     */
    public static int daysBetween(Date from, Date to)
    {
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        long diff = (b.getTimeInMillis() + b.get(Calendar.DST_OFFSET)) - (a.getTimeInMillis() + a.get(Calendar.DST_OFFSET));
        return (int) Math.round((double) diff / DAY_MILLIS);
    }

    private static Calendar startOfDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
