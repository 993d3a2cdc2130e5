/*
 * Null or zero-length counts as empty; whitespace does not.
 */
package cn.evledex.framework.util;

public class StringUtils {

	public static boolean isEmpty(String x) {
		return x == null || x.length() == 0;
	}

}
