/*
 * Holds the reply to a schedule detail request. Besides code and summary, it carries one
 * CalendarDetailVar with the entry's full field set and a list of InviteInfoVar entries, with
 * count reported alongside that list.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取日程详情
 * 
 */

public class CalendarDetailResponse implements Model {
	public String code = "";
	public String summary = "";
	public int count;
	/**
	 * Stays null until assigned, unlike the string fields, which start empty.
	 */
	public CalendarDetailVar calendarDetailVar;
	/**
	 * Null until assigned, so check it before iterating.
	 */
	public List<InviteInfoVar> vars;

	/**
	 * The only nested type here that also implements Serializable, so the detail record can go
	 * where java.io serialization is needed. Each field is a plain String or int.
	 */
	public static class CalendarDetailVar implements Model,Serializable {
		public String seqNo = "";
		public String labelId = "";
		public String labelName = "";
		public String color = "";
		public String uin = "";
		public String operatorUin = "";
		public String trueName = "";
		public String serviceId = "";
		public String spsId = "";
		public String status = "";
		public String endDateFlag = "";
		public String nextSendDate = "";
		public String sendTime = "";
		public String eachTime = "";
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
		public String comeFrom = "";
		public int isSubCalendar;
		public int sendInterval;
		public String modifyTime = "";
		public String gid = "";
		public int isSharedCalendar;
		public int isInvitedCalendar;
	}

	/**
	 * One invitee's notification and status settings for the entry. The recMySms and recMyEmail
	 * ints here match the same-named fields of CalendarDetailVar.
	 */
	public static class InviteInfoVar implements Model {
		public String inviterUin = "";
		public String inviterAlias = "";
		public String recMobile = "";
		public String recEmail = "";
		public int recMySms;
		public int recMyEmail;
		public int status;
		public int inviteAuth;
		public int smsNotify;
		public int emailNotify;
		public int enable;
		public String inviterTrueName = "";
	}

	/**
	 * The text covers code, summary, count and vars but not calendarDetailVar. Each InviteInfoVar
	 * prints in Object's default form because that type does not override toString.
	 */
	@Override
	public String toString() {
		return "InviteMessageResponse[code=" + code + ",summary=" + summary
				+ ",count=" + count + ",vars=" + vars + "]";
	}
}
