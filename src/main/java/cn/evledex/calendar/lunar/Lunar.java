package cn.evledex.calendar.lunar;

import java.util.Map;

/**
 * 农历显示
 */
public class Lunar {

	/**
	 * 农历显示文字
	 */
	public static final String LUNAR_KEY = LunarCalendar.LUNAR_DISPLAY_KEY;

	/**
	 * 公历日期(yyyy-MM-dd)的农历信息
	 */
	public static Map<String, String> getLunarMap(String solarDate) {
		return LunarCalendar.toLunarMap(solarDate);
	}
}
