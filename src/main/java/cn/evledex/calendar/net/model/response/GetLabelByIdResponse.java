/*
 * Holds the reply describing one label: its sharing and public flags, six new, update and delete
 * notification flags split by email and SMS, its owner and author, counts and times, and a list of
 * ShareInfo entries.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 获取标签信息response
 */

public class GetLabelByIdResponse implements Model {
	public String code = "";
	public String summary = "";
	public int deleteCalendarEmailNotify;
	public int deleteCalendarSmsNotify;
	public int isPublic;
	public int isShare;
	public int newCalendarEmailNotify;
	public int newCalendarSmsNotify;
	public int updateCalendarEmailNotify;
	public int updateCalendarSmsNotify;
	public String seqNo = "";
	public String uin = "";
	public String operatorUin = "";
	public String trueName = "";
	public String labelName = "";
	public String description = "";
	public String color = "";
	/**
	 * Times are longs here, while LabelsResponse.LabelVar carries them as Strings.
	 */
	public long createTime;
	public long modifyTime;
	public String author = "";
	public int calendarCount;
	/**
	 * Null until assigned. Neither this class nor ShareInfo overrides toString, so both print in
	 * Object's default form.
	 */
	public List<ShareInfo> shareInfo;

	/**
	 * One share grant on the label, with its own notification flags, status and refusal reason.
	 */
	public static class ShareInfo implements Model {
		public String authUin = "";
		public String shareUin = "";
		public int deleteCalendarEmailNotify;
		public int deleteCalendarSmsNotify;
		public int emailNotify;
		public int newCalendarEmailNotify;
		public int newCalendarSmsNotify;
		public int smsNotify;
		public int shareType;
		public String refuseResion = "";
		public int status;
		public int updateCalendarEmailNotify;
		public int updateCalendarSmsNotify;
		public String shareTrueName = "";
	}
}
