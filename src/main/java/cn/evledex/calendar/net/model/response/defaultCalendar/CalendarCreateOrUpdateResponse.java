package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

/**
 * 创建或修改日历(标签)
 */
public class CalendarCreateOrUpdateResponse implements Model {
	public String code = "";
	public String summary = "";
	public int labelId;
	public String gid = "";
}
