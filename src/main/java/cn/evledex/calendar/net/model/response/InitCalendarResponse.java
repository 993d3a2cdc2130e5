/*
 * Holds the reply to the calendar's initial setup request: code, summary and one InitVar with
 * free-use info, the send count, daily and monthly SMS limits and an image URL.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 初始化日历公共接口
 */

public class InitCalendarResponse implements Model {
	public String code = "";
	public String summary = "";
	/**
	 * Null until assigned, so var appears as null in toString.
	 */
	public InitVar var;

	public static class InitVar implements Model {
		public String freeInfo = "";
		public int sendCount;
		public int smsDayLimit;
		public int smsMonthLimit;
		public String imageUrl = "";

		@Override
		public String toString() {
			return "InitVar [freeInfo=" + freeInfo + ", sendCount=" + sendCount
					+ ", smsDayLimit=" + smsDayLimit + ", smsMonthLimit="
					+ smsMonthLimit + ", imageUrl=" + imageUrl + "]";
		}
	}

	@Override
	public String toString() {
		return "InitCalendarResponse [code=" + code + ", summary=" + summary
				+ ", var=" + var + "]";
	}
}
