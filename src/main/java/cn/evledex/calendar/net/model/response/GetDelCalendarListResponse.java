/*
 * Holds the reply listing deleted (past) schedules. The seqNos arrive packed in one String,
 * delSeqNos, rather than as a list, and splitting it is up to the caller.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 获取删除的（既往）日程Seqno集合
 */

public class GetDelCalendarListResponse implements Model {
	public String code = "";
	public String summary = "";
	public String delSeqNos = "";

	@Override
	public String toString() {
		return "GetDelCalendarListResponse [code=" + code + ", summary="
				+ summary + ", delSeqNos=" + delSeqNos + "]";
	}
}
