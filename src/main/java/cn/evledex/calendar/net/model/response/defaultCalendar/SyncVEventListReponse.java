package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 按同步令牌增量获取的日程列表
 */
public class SyncVEventListReponse implements Model {
	public String code = "";
	public String summary = "";
	public String serverTime = "";
	public String syncToken = "";
	public int isHasNextPage;
	public List<SyncScheduleByTokenResponse> updateCalendars;
	public List<SyncScheduleByTokenResponse> delCalendars;

	public static class SyncScheduleByTokenResponse implements Model {
		public String gid;
	}
}
