package cn.evledex.calendar.date.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日(月份从1开始), lunar表示是否农历日期; 可作为DateCache的键
 */
public class CalendarDate
{
    private final int year;
    private final int month;
    private final int day;
    private final boolean lunar;

    public CalendarDate(int year, int month, int day, boolean lunar)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        this.lunar = lunar;
    }

    public CalendarDate(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.lunar = false;
    }

    public int getYear()
    {
        return year;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CalendarDate))
            return false;
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day && lunar == other.lunar;
    }

    @Override
    public int hashCode()
    {
        return ((year * 13 + month) * 32 + day) * 2 + (lunar ? 1 : 0);
    }
}
