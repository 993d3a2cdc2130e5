package cn.evledex.calendar.lunar;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 公历与农历的换算(农历日期格式 yyyy-MM-dd, 闰月与同号的月份同写)
 */
public class LunarCalendar {

	/**
	 * 农历日期 yyyy-MM-dd
	 */
	public static final String LUNAR_KEY = "lunarDate";

	public static final String LUNAR_DATE_KEY = LUNAR_KEY;

	public static final String lunarDateKey = LUNAR_KEY;

	/**
	 * 农历显示文字, 如 闰四月初八
	 */
	public static final String LUNAR_DISPLAY_KEY = "lunarDisplay";

	/**
	 * ChineseCalendar的EXTENDED_YEAR与公元纪年之差
	 */
	private static final int EPOCH_YEAR_OFFSET = 2637;

	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };

	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * 公历日期(yyyy-MM-dd)转农历, 日期无法解析时返回null
	 */
	public static Map<String, String> toLunarMap(String solarDate) {
		Date date;
		try {
			date = newFormat().parse(solarDate);
		} catch (ParseException e) {
			return null;
		}
		ChineseCalendar lunar = new ChineseCalendar();
		lunar.setTime(date);
		int year = lunar.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH_YEAR_OFFSET;
		int month = lunar.get(ChineseCalendar.MONTH) + 1;
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

		Map<String, String> result = new HashMap<String, String>();
		result.put(LUNAR_KEY, String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
		result.put(LUNAR_DISPLAY_KEY, (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day));
		return result;
	}

	public static Map<String, String> getLunarInfo(String solarDate) {
		return toLunarMap(solarDate);
	}

	public static Map<String, String> convertToLunar(String solarDate) {
		return toLunarMap(solarDate);
	}

	/**
	 * 农历日期(y-M-d, 非闰月)转公历 yyyy-MM-dd
	 */
	public static String toSolarDate(String lunarDate) {
		String[] parts = lunarDate.split("-");
		ChineseCalendar lunar = new ChineseCalendar();
		lunar.clear();
		lunar.set(ChineseCalendar.EXTENDED_YEAR, Integer.parseInt(parts[0].trim()) + EPOCH_YEAR_OFFSET);
		lunar.set(ChineseCalendar.MONTH, Integer.parseInt(parts[1].trim()) - 1);
		lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
		lunar.set(ChineseCalendar.DAY_OF_MONTH, Integer.parseInt(parts[2].trim()));
		Calendar solar = Calendar.getInstance();
		solar.setTimeInMillis(lunar.getTimeInMillis());
		return newFormat().format(solar.getTime());
	}

	/**
	 * 农历日的写法: 初一…初十, 十一…二十, 廿一…三十
	 */
	static String dayName(int day) {
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
	}

	private static SimpleDateFormat newFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		format.setLenient(false);
		return format;
	}
}
