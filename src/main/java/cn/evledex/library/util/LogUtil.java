package cn.evledex.library.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	public static void debug(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, Throwable e) {
		Log.d(tag, String.valueOf(e.getMessage()), e);
	}

	public static void debug(String tag, String msg, Throwable e) {
		Log.d(tag, msg, e);
	}

	public static void debug(Class<?> cls, String tag, Object msg) {
		Log.d(tag, cls.getSimpleName() + ": " + msg);
	}

	public static void d(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void info(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void print(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, Throwable e) {
		Log.w(tag, String.valueOf(e.getMessage()), e);
	}

	public static void log(Class<?> cls, String tag, Object msg) {
		Log.i(tag, cls.getSimpleName() + ": " + msg);
	}

	public static void verbose(String tag, Object msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void warn(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(Class<?> cls, String tag, Object msg) {
		Log.w(tag, cls.getSimpleName() + ": " + msg);
	}

	public static void error(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void e(String tag, Object msg) {
		error(tag, msg);
	}

	public static void e(String tag, Throwable e) {
		error(tag, e);
	}

	public static void e(String tag, String msg, Throwable e) {
		error(tag, msg, e);
	}

	public static void logError(String tag, Throwable e) {
		error(tag, e);
	}

	public static void logException(String tag, Throwable e) {
		error(tag, e);
	}
}
