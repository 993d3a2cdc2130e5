/*
 * Holds the reply giving the unread message count, along with code and summary.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 未读消息数
 */

public class MessageCountResponse implements Model {

	public String code = "";
	public String summary = "";
	public int count;

	@Override
	public String toString() {
		return "MessageCountResponse[code=" + code + ",summary=" + summary
				+ ",count=" + count + "]";
	}
}
