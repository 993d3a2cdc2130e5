package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

/**
 * 创建或修改日程
 */
public class ScheduleCreateOrUpdateResponse implements Model {
	public String code = "";
	public String summary = "";
	public String gid = "";
	public String modifyTime = "";
}
