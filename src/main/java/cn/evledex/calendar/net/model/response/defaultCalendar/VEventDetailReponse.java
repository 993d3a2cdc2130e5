package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 批量获取的日程详情
 */
public class VEventDetailReponse implements Model {
	public String code = "";
	public String summary = "";
	public List<ScheduleDetailResponse> scheduleDetailLists;

	public static class ScheduleDetailResponse implements Model {
		public String labelGid;
		public String gid;
		public String labelSeqNo;
		public String seqNo;
		public String title;
		public String content;
		public String location;
		public String dtStart;
		public String dtEnd;
		public String freq;
		public String until;
		public int count;
		public int interval;
		public String dateFlag;
		public String dateDescript;
		public String byday;
		public int sequence;
		public String byMonthDay;
		public String byYearDay;
		public String byWeekNo;
		public String byMonth;
		public int calendarType;
		public int isInvitedCalendar;
		public int isSharedCalendar;
		public int isSubCalendar;
		public int allDay;
		public String color;
		public String rrule;
		public String recEmail;
		public String recMobile;
		public Valarm valarm;
		public List<InviteInfo> inviteInfos;

		/**
		 * 提醒: action 0 不提醒, 1 短信, 2 邮件
		 */
		public static class Valarm implements Model {
			public int action;
			public int beforeType;
			public int beforeTime;
		}

		public static class InviteInfo implements Model {
			public String recEmail;
			public String recMobile;
			public String inviterTrueName;
			public String inviteAuth;
			public int status;
		}
	}
}
