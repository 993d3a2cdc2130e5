/*
 * Holds the reply to adding a schedule: its result code and summary, the new entry's seqNo and
 * creation time, and a numeric modifyTime, with a toString for logging.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 添加日程接口
 */

public class AddCalendarResponse implements Model{
	public String code = "";
	public String summary = "";
	public String seqNo = "";
	public String createTime = "";
	public long modifyTime;
	
	@Override
	public String toString() {
		return "AddCalendarResponse [code=" + code + ", summary=" + summary
				+ ", seqNo=" + seqNo + ", createTime=" + createTime
				+ ", modifyTime=" + modifyTime + "]";
	}
}
