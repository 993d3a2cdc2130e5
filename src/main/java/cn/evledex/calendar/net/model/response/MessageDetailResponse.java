package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 共享消息详情: var为日程(CalendarVar)或标签(LabelVar)
 */
public class MessageDetailResponse implements Model {
	public String code = "";
	public String summary = "";
	public int errorCode;
	public int type;
	public Var var;

	public static class Var implements Model {
		public String seqno = "";
		public String uin = "";
		/**
		 * 0 未处理, 1 接受, 2 拒绝
		 */
		public int status;
	}

	public static class CalendarVar extends Var {
		public String title = "";
		public String content = "";
		public String site = "";
		public String startDate = "";
		public String startTime = "";
		public String endDate = "";
		public String endTime = "";
		public long dtstart;
		public long dtend;
		public String calendarType = "";
		public List<ConflictVar> conflictVars;

		public static class ConflictVar implements Model {
			public String seqno = "";
			public String title = "";
			public String startDate = "";
			public String startTime = "";
		}
	}

	public static class LabelVar extends Var {
		public String labelName = "";
		public String color = "";
		public int calendarCount;
	}
}
