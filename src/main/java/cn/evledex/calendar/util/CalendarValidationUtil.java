package cn.evledex.calendar.util;

import android.os.Message;

/**
 * 界面消息: what加参数数组(放在obj中)
 */
public class CalendarValidationUtil {

	public static Message createMessage(int what, Object[] args) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = args;
		return msg;
	}

	public static Message obtainMessage(int what, Object[] args) {
		return createMessage(what, args);
	}
}
