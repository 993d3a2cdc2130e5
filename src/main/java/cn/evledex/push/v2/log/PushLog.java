package cn.evledex.push.v2.log;

import android.util.Log;

/*
 * push日志
 */
public class PushLog {
	
	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
	
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
