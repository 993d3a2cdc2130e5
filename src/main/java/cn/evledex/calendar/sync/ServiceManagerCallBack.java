package cn.evledex.calendar.sync;

/**
 * 同步服务连接回调
 */
public interface ServiceManagerCallBack {

	void serviceConnected(ServiceRequest serviceRequest);
}
