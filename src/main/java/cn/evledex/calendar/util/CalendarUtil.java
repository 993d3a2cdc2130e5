/*
 * Static calendar helpers: day counts and weekday arithmetic on plain year and month numbers,
 * time-of-day extraction, and builders for display strings. The display strings combine a
 * yyyy-MM-dd date, a weekday name and a time. Weekday names come from the "cx_week_name" or
 * "cx_interval_week" string arrays, looked up by name through PackageUtil. Both lookups index the
 * array by Calendar.DAY_OF_WEEK minus one, so each array must list seven names starting with
 * Sunday.
 */
package cn.evledex.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import cn.evledex.calendar.lunar.Lunar;
import cn.evledex.library.context.ContextHolder;
import cn.evledex.library.util.DateHelper;
import cn.evledex.library.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 日历辅助方法类
 */
public class CalendarUtil {

    /**
     * Starts at 1, the value of MODE_DAY.
     */
    private static int currentMode = 1;

    /** 日 */
    public static int MODE_DAY = 1;
    /** 周 */
    public static int MODE_WEEK = 2;
    /** 月 */
    public static int MODE_MONTH = 3;
    /** 年 */
    public static int MODE_YEAR = 4;
    /** 待办事项 */
    public static int MODE_AGENDA = 5;
    /** 三日视图 */
    public static int MODE_THREE_DAY = 6;
    /** 七日视图 */
    public static int MODE_SEVEN_DAY = 7;
    /** 日期格式化辅助类 */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.ENGLISH);
    /**
     * 根据年月计算天数
     *
     * @param year
     *            2001
     * @param month
     *            3
     * @return
     */
    public static int getDaysInMonth(int year, int month) {
        // month is 1 to 12; 0 maps to December, while 13 or more runs past the array and throws.
        int daysInMonth[] = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
                30, 31 };
        // Gregorian leap rule: years 2000 and 2004 get 29 days in February, while 1900 and 2001
        // get 28.
        if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
            daysInMonth[1] = 29;
        // 月份为0时取12月的天数
        if (month == 0)
            return daysInMonth[11];
        return daysInMonth[month - 1];
    }

    /**
     * 获取日历指定月份第一天是星期几
     *
     * @param year
     *            2001
     * @param month
     *            0-12
     * @param day
     * @return
     */
    public static int getWeekdayOffset(int year, int month, int day) {
        int i = 1;
        // An out-of-range month, including 0, is treated as January, so only day counts toward the
        // result.
        if (month > 12 || month < 1)
            i = month = 1;
        while (i < month) {
            day = day + getDaysInMonth(year, i);
            ++i;
        }
        // Counts days modulo 7. Because 365 leaves 1 mod 7, each past year adds one, plus one per
        // leap year; 0 means Sunday. For year 2001, month 3, day 1: day = 1+31+28 = 60, the year
        // term is 2000+500-20+5 = 2485, the total is 2545, and 2545 % 7 = 4, Thursday.
        return ((year - 1) + (year - 1) / 4 - (year - 1) / 100
                + (year - 1) / 400 + day)
                % 7;
    }

    /**
     * 获得当前时间在一天中是第几毫秒
     * @param currentTime   当前时间的毫秒数
     * @return
     */
    public static long getTimeOfDayMillis(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Seconds and milliseconds are dropped: 14:30:45 gives 14*3600000 + 30*60000 = 52200000.
        long hours = calendar.get(Calendar.HOUR_OF_DAY) * 3600000L;
        long minutes = calendar.get(Calendar.MINUTE) * 60000L;
        return hours + minutes;
    }


    /**
     * 格式化时间（转换成YYYY-MM-DD(周X) hh:mm）
     *
     * @param millis
     *            毫秒形式
     * @return
     */
    public static String formatDateTime(Context context, long millis) {

        StringBuilder cbuf = new StringBuilder();
        cbuf.append(DateHelper.formatDate(millis, DateHelper.newFormat("yyyy-MM-dd")));
        cbuf.append("(").append(getWeekdayName(context, millis)).append(")").append(" ");
        cbuf.append(DateHelper.formatDate(millis, DateHelper.newFormat("HH:mm")));
        return cbuf.toString();
    }

    public static String formatLunarDateTime(Context context, long millis, String type) {
        StringBuilder cbuf = new StringBuilder();
        String date = DateHelper.formatDate(millis, DateHelper.newFormat("yyyy-MM-dd"));

        // 类型为"20"时显示农历日期
        if (type != null && "20".equals(type)) {
            Map<?, ?> res = Lunar.getLunarMap(date);
            date = (String) res.get(Lunar.LUNAR_KEY);
        }
        cbuf.append(date);
        cbuf.append("(").append(getWeekdayName(context, millis)).append(")").append(" ");
        cbuf.append(DateHelper.formatDate(millis, DateHelper.newFormat("HH:mm")));
        return cbuf.toString();
    }

    /**
     * 获取日期信息，格式化为yyyy-MM-dd  (周X)，当天前面加上"今天"
     *
     * @param calendar
     * @return
     */
    public static String formatCalendarDate(Context ctx , Calendar calendar) {
        StringBuilder sbuf = new StringBuilder();
        // 判断日期与当前日期是否是同一天
        Calendar today = Calendar.getInstance();
        // The date is compared with the current moment, so whether the prefix appears depends on
        // when the method runs.
        if (isSameDay(calendar, today)) {
            sbuf.append(ctx.getString(PackageUtil.getStringResId(ctx,"cx_today"))+" ");
        }
        sbuf.append(DateHelper.formatDate(calendar.getTimeInMillis(),
                DateHelper.newFormat("yyyy-MM-dd")));
        sbuf.append("  (").append(getIntervalWeekdayName(ctx,calendar)).append(") ");
        return sbuf.toString();
    }

    /**
     * 日程事件格式化时间显示
     *
     * @param oldFormat
     * @return
     */
    public static String formatDateForDisplay(String oldFormat) {
        Date parseDate = DateHelper.parseDateTime(oldFormat);

        // getYear counts years since 1900 on both sides, so equal values mean the same calendar
        // year. Only dates in other years keep the year in the output.
        return DateHelper.formatDateWithPattern(parseDate, parseDate.getYear() == new Date().getYear() ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }


    /**
     * 获取当前日期
     * 若当前年份超出了资源中配置的年份范围
     * 则设为范围边界年份的1月1日
     * @return
     */
    public static Calendar getCalendarWithinYearRange() {
        Calendar calendar = Calendar.getInstance();

        Resources resources = ContextHolder.context.getResources();
        int startYear = resources.getInteger(PackageUtil.getIntegerResId(ContextHolder.context,  "cx_start_year"));
        int endYear = resources.getInteger(PackageUtil.getIntegerResId(ContextHolder.context, "cx_end_year"));
        int currentYear = calendar.get(Calendar.YEAR);
        // Only year, month and day are reset; the current time of day is kept. If the range ends
        // in year E, any later current year yields January 1 of E.
        if (currentYear > endYear) {
            calendar.set(endYear, 0, 1);
        }else if (currentYear < startYear) {
            calendar.set(startYear, 0, 1);
        }
        return calendar;
    }

    public static void putIntIfAbsent(SharedPreferences prefs,
                                      String key, int value) {
        // getAll includes values of any type, so a key already stored as, say, a string also
        // counts as present and is left alone.
        if (!prefs.getAll().containsKey(key)) {
            prefs.edit().putInt(key, value).commit();
        }
    }

    /**
     * 判断时间是否是00：00
     */
    public static boolean isMidnight(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0;
    }

    /**
     * 判断两个calendar是否是同一天的
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Each field is read in its own calendar's time zone, so two calendars for the same
        // instant in different zones can compare unequal.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }

    /**
     * 根据当前时间（毫秒）获取星期几（周日，周一，...）
     * @param currentTime   毫秒
     * @return
     */
    public static String getWeekdayName(Context ctx,long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        String[] weekdays = ctx.getResources().getStringArray(
                PackageUtil.getArrayResId(ctx, "cx_week_name"));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Sunday reads index 0.
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 根据日期获取星期几
     * @param calendar   日期
     * @return
     */
    public static String getIntervalWeekdayName(Context ctx,Calendar calendar) {
        String[] weekdays = ctx.getResources().getStringArray(
                PackageUtil.getArrayResId(ctx, "cx_interval_week"));
        // Same indexing as getWeekdayName, but on the "cx_interval_week" array.
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) -1];
    }

    public static String formatDate(Calendar cale){
        return "" + DateHelper.formatDate(cale.getTimeInMillis(), DateHelper.newFormat("yyyy-MM-dd"));
    }

}
