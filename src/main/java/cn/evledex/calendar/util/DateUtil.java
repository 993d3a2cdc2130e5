/*
 * Date formatting helpers built on SimpleDateFormat: shared patterns kept as constants, plus
 * methods that turn epoch milliseconds or a Date into text. formatDateWithWeekday joins a
 * yyyy-MM-dd date, a weekday name from the "cx_interval_week" array and an HH:mm time, separated
 * by spaces.
 */
package cn.evledex.calendar.util;

import android.content.Context;

import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 处理日期转换相关帮助类
 */
public class DateUtil {

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat COMPACT_DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * The dot separates the eight date digits from the six time digits in the output.
     */
    public static final SimpleDateFormat FILE_TIME_FORMAT = new SimpleDateFormat("yyyyMMdd.HHmmss", Locale.getDefault());

    /** 日期 */
    public static final SimpleDateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /** 最后一次时间 */
    private static long lastTimestamp = 0;

    /**
     * 毫秒转日期
     * @param millis        日期的毫秒
     * @param strFormat     日期格式
     * @return  日期（字符串）
     */
    public static String formatMillis(long millis, String strFormat) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // No Locale is passed, so the default locale's symbols apply; a new formatter is built on
        // each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
        return dateFormat.format(cal.getTime());
    }

    /**
     * 将毫秒转化为指定的格式
     * @param millis    日期毫秒
     * @param dateFormat    时间格式
     * @return
     */
    public static String formatMillisWith(long millis, SimpleDateFormat dateFormat) {
        // On a formatting exception the error is logged and "" is returned instead of throwing.
        String date = "";
        try {
            date = dateFormat.format(new Date(millis));
        } catch (Exception e) {
            LogUtil.error("DateUtil", e);
        }
        return date;
    }

    /**
     * 格式化时间（转换成yyyy-MM-dd 周X HH:mm）
     *
     * @param millis
     *            毫秒形式
     * @return
     */
    public static String formatDateWithWeekday(Context context, long millis) {

        StringBuilder cbuf = new StringBuilder();
        // Each piece gets a new formatter from createFormat rather than one of the shared
        // constants.
        cbuf.append(formatMillisWith(millis, createFormat("yyyy-MM-dd")));
        cbuf.append(" ").append(getWeekdayName(context, millis)).append(" ");
        cbuf.append(formatMillisWith(millis, createFormat("HH:mm")));
        return cbuf.toString();
    }

    public static String formatDate(Date date,String strFormat){
        // Works like formatMillis but takes a Date. There is no exception handling, so an invalid
        // pattern throws IllegalArgumentException to the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
        return dateFormat.format(date);
    }

    public static SimpleDateFormat createFormat(String formatString) {
        return new SimpleDateFormat(formatString, Locale.getDefault());
    }

    /**
     * 根据时间戳得到对应星期的名称
     *
     * @param millis
     * @return
     */
    public static String getWeekdayName(Context context, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        String[] weekdays = context.getResources().getStringArray(
                PackageUtil.getArrayResId(context, "cx_interval_week"));
        // DAY_OF_WEEK 1 to 7 maps to indices 0 to 6, so the array needs seven names beginning with
        // Sunday.
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
