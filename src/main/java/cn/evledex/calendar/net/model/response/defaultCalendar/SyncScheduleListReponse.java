package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.model.Model;

import java.util.List;

/**
 * 增量同步的日程列表
 */
public class SyncScheduleListReponse implements Model {
	public String code = "";
	public String summary = "";
	public String serverTime = "";
	public int addSumCount;
	public int updateSumCount;
	public int delSumCount;
	public int isHasNextPage;
	public List<SyncScheduleSnapshootResponse> syncScheduleSnapshootResponsesUpdate;
	public List<SyncScheduleSnapshootResponse> syncScheduleSnapshootResponsesDelete;

	public static class SyncScheduleSnapshootResponse implements Model {
		public String gid;
		public String modifyTime;
	}
}
