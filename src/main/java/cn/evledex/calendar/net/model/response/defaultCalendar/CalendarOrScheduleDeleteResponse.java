package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

/**
 * 删除日历或日程
 */
public class CalendarOrScheduleDeleteResponse implements Model {
	public String code = "";
	public String summary = "";
}
