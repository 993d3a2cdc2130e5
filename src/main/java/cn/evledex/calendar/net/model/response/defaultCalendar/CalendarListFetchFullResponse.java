package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 全部日历(标签)
 */
public class CalendarListFetchFullResponse implements Model {
	public String code = "";
	public String summary = "";
	public List<CalendarFetchDetailResponse> calendarLists;
}
