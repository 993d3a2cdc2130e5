package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 只含返回码的操作结果
 */
public class OperateCalendarResponse implements Model {
	public String code = "";
	public String summary = "";

	@Override
	public String toString() {
		return "OperateCalendarResponse[code=" + code + ",summary=" + summary + "]";
	}
}
