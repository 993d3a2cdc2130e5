/*
 * Receives the connected sync service from ServiceManager, stores it on the CalendarSDK and
 * registers the status handler that was given to startSyncService.
 */
package cn.evledex.calendar.app;

import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.sync.SyncStatusHandler;
import cn.evledex.library.util.LogUtil;

class SyncServiceCallback implements ServiceManagerCallBack {
	final CalendarSDK sdk;
	final SyncStatusHandler syncStatusHandler;

	SyncServiceCallback(CalendarSDK sdk, SyncStatusHandler handler) {
		this.sdk = sdk;
		this.syncStatusHandler = handler;
	}

	@Override
	public void serviceConnected(ServiceRequest serviceRequest) {
		// Once this field is set, syncNow and addSyncStatusHandler on the SDK reach the service
		// instead of only warning.
		sdk.mServiceRequest = serviceRequest;
        LogUtil.debug(java.util.Calendar.class, sdk.TAG, "Using Debug Log:\t" + (sdk.mServiceRequest == null));
        sdk.mServiceRequest.addSyncStatusHandler(syncStatusHandler, sdk.TAG);
	}
}
