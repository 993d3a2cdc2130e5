/*
 * Holds the reply with schedule details for the calendar square's front page: code, summary and a
 * list of CalendarSquareShcedule entries. Unlike the other list replies here, it has no count
 * field.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 日历广场首页日程详情
 * 
 */

public class CalendarSquareShceduleResponse implements Model {
	public String code;
	public String summary;
	/**
	 * Null until assigned.
	 */
	public List<CalendarSquareShcedule> calendarSquareShcedules;

	@Override
	public String toString() {
		return "CalendarSquareShceduleResponse [code=" + code + ", summary="
				+ summary + ", calendarSquareShcedules="
				+ calendarSquareShcedules + "]";
	}

	/**
	 * One schedule entry. Here seqNo, recMyEmail, recMySMS, beforeType and beforeTime are all
	 * Strings, while the same-named fields in the other schedule types are ints or differently
	 * cased. The version field appears only in this type.
	 */
	public static class CalendarSquareShcedule implements Model {
		public String seqNo;
		public int labelId;
		public String content;
		public int isInvitedCalendar;
		public int isSharedCalendar;
		public int isSubCalendar;
		public String recMyEmail;
		public String recMySMS;
		public String startDate;
		public String startTime;
		public String dateDescript;
		public String beforeType;
		public String beforeTime;
		public String sendTime;
		public String expend;
		public int specialType;
		public int version;
		public String modifyTime;

		/**
		 * Prints every field in declaration order.
		 */
		@Override
		public String toString() {
			return "CalendarSquareShcedule [seqNo=" + seqNo + ", labelId="
					+ labelId + ", content=" + content + ", isInvitedCalendar="
					+ isInvitedCalendar + ", isSharedCalendar="
					+ isSharedCalendar + ", isSubCalendar=" + isSubCalendar
					+ ", recMyEmail=" + recMyEmail + ", recMySMS=" + recMySMS
					+ ", startDate=" + startDate + ", startTime=" + startTime
					+ ", dateDescript=" + dateDescript + ", beforeType="
					+ beforeType + ", beforeTime=" + beforeTime
					+ ", sendTime=" + sendTime + ", expend=" + expend
					+ ", specialType=" + specialType + ", version=" + version
					+ ", modifyTime=" + modifyTime + "]";
		}
	}
}
