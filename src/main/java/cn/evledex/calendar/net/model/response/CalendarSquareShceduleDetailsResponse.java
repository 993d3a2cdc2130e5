/*
 * Holds the reply for the schedules under one calendar square label: code, summary, count and a
 * list of CalendarSquareShceduleDetailResponse entries. Its toString nests each entry's own full
 * toString.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 日历广场首页日程列表(标签详情<也就是日历广场标签下的日程>中获取)
 * 
 */

public class CalendarSquareShceduleDetailsResponse implements Model {
	/**
	 * No initializers, so strings start null and the list stays null until assigned.
	 */
	public String code;
	public String summary;
	public int count;
	public List<CalendarSquareShceduleDetailResponse> calendarSquareShceduleDetailResponses;

	@Override
	public String toString() {
		return "CalendarSquareShceduleDetailsResponse [code=" + code
				+ ", summary=" + summary + ", count=" + count
				+ ", calendarSquareShceduleDetailResponses="
				+ calendarSquareShceduleDetailResponses + "]";
	}

	/**
	 * One schedule under a square label. Several fields share names with
	 * CalendarListResponse.CalendarVar but differ in type. labelId, calendarType, beforeTime and
	 * comeFrom are ints here, and sendInterval is a String, so code that parses or copies between
	 * the two must convert.
	 */
	public static class CalendarSquareShceduleDetailResponse implements Model {
		/**
		 * Every field lacks an initializer: string fields start null and ints start at 0.
		 */
		public int seqNo;
		public int isInvitedCalendar;
		public int isSharedCalendar;
		public int isSubCalendar;
		public int labelId;
		public String labelName;
		public String endDate;
		public String endTime;
		public String color;
		public String title;
		public String content;
		public String site;
		public String startDate;
		public String startTime;
		public int calendarType;
		public String dateFlag;
		public String dateDescript;
		public int recMySms;
		public int recMyEmail;
		public String recMobile;
		public String recEmail;
		public String sendInterval;
		public int beforeType;
		public int beforeTime;
		public int enable;
		public String expend;
		public int specialType;
		public int comeFrom;
		public String modifyTime;
		public String gid;

		/**
		 * Prints every field of the entry in declaration order.
		 */
		@Override
		public String toString() {
			return "CalendarSquareShceduleDetailResponse [seqNo=" + seqNo
					+ ", isInvitedCalendar=" + isInvitedCalendar
					+ ", isSharedCalendar=" + isSharedCalendar
					+ ", isSubCalendar=" + isSubCalendar + ", labelId="
					+ labelId + ", labelName=" + labelName + ", endDate="
					+ endDate + ", endTime=" + endTime + ", color=" + color
					+ ", title=" + title + ", content=" + content + ", site="
					+ site + ", startDate=" + startDate + ", startTime="
					+ startTime + ", calendarType=" + calendarType
					+ ", dateFlag=" + dateFlag + ", dateDescript="
					+ dateDescript + ", recMySms=" + recMySms + ", recMyEmail="
					+ recMyEmail + ", recMobile=" + recMobile + ", recEmail="
					+ recEmail + ", sendInterval=" + sendInterval
					+ ", beforeType=" + beforeType + ", beforeTime="
					+ beforeTime + ", enable=" + enable + ", expend=" + expend
					+ ", specialType=" + specialType + ", comeFrom=" + comeFrom
					+ ", modifyTime=" + modifyTime + ", gid=" + gid + "]";
		}
	}
}
