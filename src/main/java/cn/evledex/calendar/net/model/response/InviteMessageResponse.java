/*
 * Holds the reply listing invitation messages. Each InviteMessageVar carries the calendarId, the
 * inviter's uin and the event's title, content, site and start date and time, and count is
 * reported alongside the list.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

public class InviteMessageResponse implements Model {
	public String code = "";
	public String summary = "";
	public int count;
	public List<InviteMessageVar> vars;

	public static class InviteMessageVar implements Model {
		public String calendarId = "";
		public String uin = "";
		public String title = "";
		public String content = "";
		public String site = "";
		public String startDate = "";
		public String startTime = "";
	}

	/**
	 * Entries print in Object's default form because InviteMessageVar does not override toString.
	 */
	@Override
	public String toString() {
		return "InviteMessageResponse[code=" + code + ",summary=" + summary
				+ ",count=" + count + ",vars=" + vars + "]";
	}
}
