package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 修改日程接口
 */
public class UpdateCalendarResponse implements Model {
	public String code = "";
	public String summary = "";
	public long modifyTime;

	@Override
	public String toString() {
		return "UpdateCalendarResponse[code=" + code + ",summary=" + summary
				+ ",modifyTime=" + modifyTime + "]";
	}
}
