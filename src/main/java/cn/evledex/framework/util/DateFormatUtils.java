/*
 * Shared date patterns plus helpers that parse and format with fallbacks instead of exceptions.
 * The formats are static instances that callers hand to formatDate and parseDate, so every user of
 * one pattern shares one object. The numeric helpers turn bad or empty input into the caller's
 * default.
 */
package cn.evledex.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SimpleDateFormat is not safe to use in multi-thread
 *
 */
public class DateFormatUtils {
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	public static final SimpleDateFormat millisZoneFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
	public static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年 MM月 dd日 HH:mm:ss");
    public static final SimpleDateFormat weekDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss EEE");
	/**
	 * An article's publish time as the server sends it, and as its page header shows it.
	 */
	public static final SimpleDateFormat PARSE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Pairs with PARSE_FORMAT: the same fields, with Chinese year, month and day markers in place
	 * of the dashes.
	 */
	public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	
	public static int parseIntOrDefault(String str, int def){
		// Null, empty and non-numeric text, including values past int range or surrounding spaces,
		// all give def; e.g. " 12" returns def.
		if (str == null || "".equals(str)){
			return def;
		}
		
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return def;
		}
	}
	
	public static String formatDouble(double value, String defaultValue){
		try {
			return String.valueOf(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static String formatInt(int value, String defaultValue){
		try {
			return String.valueOf(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static String formatDate(SimpleDateFormat format, Date date, String defaultValue){
		// A null date or any formatting error gives defaultValue.
		if (date != null){
			try {
				return format.format(date);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}
	
	public static Date parseDate(SimpleDateFormat format, String date, Date defaultValue){
		try {
			// Null or empty text returns the default without parsing. Text the pattern cannot
			// parse logs the error and also returns the default. Trailing text after a match is
			// ignored, since DateFormat.parse reads only from the start.
			if (date == null || "".equals(date)){
				return defaultValue;
			}

			return format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
}
