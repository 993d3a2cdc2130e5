/*
 * Keeps OfflineDownloadActivity.downloadBinder in step with the binding to the download service:
 * it is set on connect and cleared on disconnect.
 */
package cn.evledex.subscribe.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.evledex.subscribe.service.DownloadServiceBinder;

// 离线下载 Service 的绑定回调，保存或清空 binder
class DownloadServiceConnection implements ServiceConnection {

    final OfflineDownloadActivity activity;  // 外部类引用

    DownloadServiceConnection(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast throws ClassCastException if the service returns a binder of another class.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 服务已连接，保存 binder
        activity.downloadBinder = (DownloadServiceBinder) service;
    }

    /**
     * After this, readers of downloadBinder see null until the next connect.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // 服务断开，清空 binder 引用
        activity.downloadBinder = null;
    }
}
