package cn.evledex.library.util;

import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * 中国大陆手机号码: 11位, 以1开头
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 固定电话或手机号码
	 */
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$|^1[3-9]\\d{9}$");

	private static final String[] WEEK_LABELS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmail(String str) {
		return !isEmpty(str) && EMAIL.matcher(str.trim()).matches();
	}

	public static boolean isMobile(String str) {
		return !isEmpty(str) && MOBILE.matcher(normalize(str)).matches();
	}

	public static boolean isPhone(String str) {
		return !isEmpty(str) && PHONE.matcher(normalize(str)).matches();
	}

	public static boolean isPhoneNumber(String str) {
		return isMobile(str);
	}

	/**
	 * 去掉号码中的空白、横线和国家码(+86/0086/86)
	 */
	public static String normalize(String str) {
		if (str == null) {
			return null;
		}
		String s = str.replaceAll("[\\s-]", "");
		if (s.startsWith("+86")) {
			s = s.substring(3);
		} else if (s.startsWith("0086")) {
			s = s.substring(4);
		} else if (s.startsWith("86") && s.length() == 13) {
			s = s.substring(2);
		}
		return s;
	}

	/**
	 * 邮箱地址@之前的部分, 不是邮箱时原样返回
	 */
	public static String getLocalPart(String email) {
		if (email == null) {
			return null;
		}
		int at = email.indexOf('@');
		return at < 0 ? email : email.substring(0, at);
	}

	/**
	 * 转换为整数, 不是整数时返回-1
	 */
	public static int toInt(String str) {
		if (isEmpty(str)) {
			return -1;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 解析返回码, 同toInt
	 */
	public static int parseCode(String code) {
		return toInt(code);
	}

	public static String generateId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String weekLabel(Calendar calendar) {
		return WEEK_LABELS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
