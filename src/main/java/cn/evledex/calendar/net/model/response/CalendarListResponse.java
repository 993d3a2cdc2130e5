/*
 * Holds the reply to a schedule list request: code, summary, the server's time string, a count and
 * a list of CalendarVar entries.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 获取日程返回参数
 */

public class CalendarListResponse implements Model {
	public String code = "";
	public String summary = "";
	public String serverTime = "";
	public int count;
	/**
	 * Null until assigned, unlike the string fields, which start empty.
	 */
	public List<CalendarVar> calendars;

	/**
	 * One schedule in the list. Its String and int types match CalendarDetailVar's, with
	 * specialType added, while the sender and status fields are left out.
	 */
	public static class CalendarVar implements Model {
		public String seqNo = "";
		public String labelId = "";
		public String labelName = "";
		public String color = "";
		public String title = "";
		public String content = "";
		public String site = "";
		public String startDate = "";
		public String startTime = "";
		public String dateDescript = "";
		public String endDate = "";
		public String endTime = "";
		public int recMySms;
		public int recMyEmail;
		public String recMobile = "";
		public String recEmail = "";
		public String calendarType = "";
		public String dateFlag = "";
		public int beforeType;
		public String beforeTime = "";
		public int enable;
		public String expend = "";
		public int specialType;
		public String comeFrom = "";
		public int isSubCalendar;
		public int sendInterval;
		public String modifyTime = "";
		public String gid = "";
		public int isSharedCalendar;
		public int isInvitedCalendar;
	}

	/**
	 * Each CalendarVar prints in Object's default form because that type does not override
	 * toString.
	 */
	@Override
	public String toString() {
		return "LabelsResponse[code=" + code + ",summary=" + summary
				+ ",serverTime=" + serverTime + ",count=" + count
				+ ",calendars=" + calendars + "]";
	}
}
