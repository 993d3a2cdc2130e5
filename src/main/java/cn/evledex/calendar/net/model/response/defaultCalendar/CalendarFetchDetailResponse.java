package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

/**
 * 日历(标签)详情
 */
public class CalendarFetchDetailResponse implements Model {
	public String code = "";
	public String summary = "";
	public int labelId;
	public String labelName = "";
	public String description = "";
	public String color = "";
	public String gid = "";
	public String createTime = "";
	public String modifyTime = "";
}
