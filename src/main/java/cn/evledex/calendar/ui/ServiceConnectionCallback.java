/*
 * Passes the connected sync service's ServiceRequest to the activity; until this callback runs,
 * the activity's syncNow does nothing.
 */
package cn.evledex.calendar.ui;

import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;

class ServiceConnectionCallback implements ServiceManagerCallBack {
    final ScheduleShareDetailActivity activity;

    ServiceConnectionCallback(ScheduleShareDetailActivity scheduleshareDetailactivity) {
        super();
        activity = scheduleshareDetailactivity;
    }

    @Override
    public void serviceConnected(ServiceRequest serviceRequest) {
        activity.mServiceRequest = serviceRequest;
    }
}
