/*
 * Formats and parses dates through shared or newly built SimpleDateFormat instances, and builds
 * day labels for a calendar view in solar or lunar form. The parse and format helpers catch
 * failures and fall back to 0, an empty string or null instead of throwing. formatDayLabel depends
 * on convertDateFormat to cut a full date down to month-and-day or day only.
 */
package cn.evledex.library.util;

import cn.evledex.calendar.lunar.LunarCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 日期工具
 * 
 */
public class DateUtil {

  /**
   * yyyy-MM-dd HH:mm:ss
   */
  public static final SimpleDateFormat DATE_TIME = newFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * yyyyMMddHHmmss
   */
  public static final SimpleDateFormat COMPACT_DATE_TIME = newFormat("yyyyMMddHHmmss");

  /**
   * yyyy-MM-dd HH:mm
   */
  public static final SimpleDateFormat MINUTE_FORMAT = newFormat("yyyy-MM-dd HH:mm");

  /**
   * Date-only yyyy-MM-dd pattern; parseDateAndOffset parses its date with this format.
   */
  public static final SimpleDateFormat DATE_FORMAT = newFormat("yyyy-MM-dd");

  /**
   * HH:mm:ss
   */
  public static final SimpleDateFormat TIME_FORMAT = newFormat("HH:mm:ss");

  public static final SimpleDateFormat DOT_TIME_FORMAT = newFormat("yyyyMMdd.HHmmss");

  private static long lastTime = 0L;

  /**
   * 解析日期并加上偏移量
   * 
   * @param date 日期, 格式 yyyy-MM-dd
   * @param offset 偏移量, 格式 HHmm
   * @return 有效的时间戳
   */
  public static long parseDateAndOffset(String date, String offset) {
    long result = 0;

    // Returns 0 when either string is empty, or when the offset is not a number.
    if (!StringUtil.isEmpty(date) && !StringUtil.isEmpty(offset)) {
      try {
        long off = Integer.valueOf(offset);
        // The offset reads as HHmm. For "0830", off is 830, which gives 8 hours from 830 / 100 and
        // 30 minutes from 830 % 100, for 30,600,000 ms in total.
        long offMillis = off / 100 * 60 * 60 * 1000 + (off % 100) * 60 * 1000;
        // parseDate returns 0 for an unparsable date instead of throwing, so in that case the
        // result is just the offset in milliseconds.
        result = parseDate(date, DATE_FORMAT) + offMillis;
      } catch (Exception e) {
        LogUtil.logException("DateUtil", e);
      }
    }

    return result;
  }

  /**
   * Returns epoch milliseconds, or 0 for an empty string or a parse error.
   */
  public static long parseDate(String date, SimpleDateFormat format) {
    long result = 0;
    if (!StringUtil.isEmpty(date)) {
      try {
        result = format.parse(date).getTime();
      } catch (Exception e) {
        LogUtil.logException("DateUtil", e);
      }
    }
    return result;
  }

  /**
   * Returns an empty string if formatting throws.
   */
  public static String formatDate(long time, SimpleDateFormat format) {
    String result = "";
    try {
      result = format.format(new Date(time));
    } catch (Exception e) {
      LogUtil.logException("DateUtil", e);
    }

    return result;
  }

  /**
   * Uses the device's default locale, so the output follows that locale.
   */
  public static SimpleDateFormat newFormat(String pattern) {
    return new SimpleDateFormat(pattern, Locale.getDefault());
  }


  /**
   * 根据日历类型获取显示的天数（返回阴历or阳历）
   * 
   * @param time 当前时间
   * @param isFestivalSelected 是否是显示节日
   * @param isMonthSelected 是否需要显示月份
   * @param isComfirm 点击确定 ， 点击取消 无效
   * @param lunar 阴阳历区分标示符
   */
  public static String formatDayLabel(long time, boolean isFestivalSelected,
      boolean isMonthSelected, boolean isComfirm, String lunar) {
    String strTime = new SimpleDateFormat("yyyy-MM-dd").format(time);
    // A lunar value of "20" selects the lunar branch, which looks up that day's lunar date string
    // from its yyyy-MM-dd form.
    if ("20".equals(lunar)) { // 阴历
      Map<?, ?> lunarDate = LunarCalendar.getLunarInfo(strTime);
      String lunarTime = (String) (lunarDate.get(LunarCalendar.LUNAR_KEY));
      // With a festival selected the full lunar string is returned. Otherwise it is cut to MMdd or
      // dd, which works only if the lunar string is itself yyyy-MM-dd; for any other form
      // convertDateFormat returns an empty string.
      if (!isFestivalSelected) {
        if (isMonthSelected) {
          lunarTime = convertDateFormat(lunarTime, "yyyy-MM-dd", "MMdd");
        } else {
          lunarTime = convertDateFormat(lunarTime, "yyyy-MM-dd", "dd");
        }
      }
      return lunarTime;
    } else { // 阳历
      if (isFestivalSelected) {
        return strTime;
      } else if (isMonthSelected) {
        return convertDateFormat(strTime, "yyyy-MM-dd", "MMdd");
      } else {
        return convertDateFormat(strTime, "yyyy-MM-dd", "dd");
      }
    }
  }


  /**
   * Returns an empty string for empty input and for any parse or format failure. Converting from
   * yyyy-MM-dd to dd keeps only the two-digit day.
   */
  public static String convertDateFormat(String strDate, String srcFormat, String dstFormat) {
    String strTgtDate = "";
    if (StringUtil.isEmpty(strDate)) {
      return "";
    }
    try {
      SimpleDateFormat srcSdf = new SimpleDateFormat(srcFormat, Locale.getDefault());
      Date date = srcSdf.parse(strDate);
      SimpleDateFormat dstSdf = new SimpleDateFormat(dstFormat, Locale.getDefault());
      strTgtDate = dstSdf.format(date);
    } catch (Exception ex) {}
    return strTgtDate;
  }

  /**
   * 格式化日期
   * 
   * @param date 日期对象
   * @param pattern 日期格式 未传则按默认格式"yyyy-MM-dd HH:mm:ss"
   * @return 字符串类型日期
   */
  public static String formatDateWithPattern(Date date, String pattern) {
    // A null date gives null, and a null pattern falls back to yyyy-MM-dd HH:mm:ss.
    if (date == null) {
      return null;
    }
    if (pattern == null) {
      pattern = "yyyy-MM-dd HH:mm:ss";
    }

    return new SimpleDateFormat(pattern).format(date);
  }

  /**
   * 格式化日期
   * 
   * @param datetime 字符串时间
   * @return Date 格式化后的日期对象
   */
  public static Date parseDateTime(String datetime) {
    // Returns null when the text does not match the shared yyyy-MM-dd HH:mm:ss format.
    Date date = null;
    try {
      date = DATE_TIME.parse(datetime);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return date;
  }
}
