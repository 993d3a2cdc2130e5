package cn.evledex.calendar.util;

import android.os.Message;

/**
 * 通知消息: what加参数数组(放在obj中)
 */
class MessageUtil {

	static Message createMessage(int what, Object[] args) {
		return CalendarValidationUtil.createMessage(what, args);
	}
}
