package cn.evledex.calendar.sync;

/**
 * 已连接的同步服务的操作
 */
public class ServiceRequest {
	private final SyncService service;

	ServiceRequest(SyncService service) {
		this.service = service;
	}

	/**
	 * 立即同步(在服务的同步线程中执行)
	 */
	public void syncNow() {
		service.syncNow();
	}

	/**
	 * 注册同步状态回调, 同一tag只保留最后一个
	 */
	public void addSyncStatusHandler(SyncStatusHandler handler, String tag) {
		SyncJob.getInstance(service).addSyncStatusHandler(handler, tag);
	}
}
