package cn.evledex.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化, 与DateUtil相同的规则
 */
public class DateHelper {

	public static SimpleDateFormat newFormat(String pattern) {
		return DateUtil.newFormat(pattern);
	}

	public static String formatDate(long time, SimpleDateFormat format) {
		return DateUtil.formatDate(time, format);
	}

	public static String formatDateWithPattern(Date date, String pattern) {
		return DateUtil.formatDateWithPattern(date, pattern);
	}

	public static Date parseDateTime(String datetime) {
		return DateUtil.parseDateTime(datetime);
	}
}
