/*
 * Starts three kinds of app-update work: a check whose result is sent as a Message through
 * MessageDispatcher, a check that only toggles an update icon, and the download of a new build
 * through DownloadManager. Both checks run their request on a new thread, so callers return at
 * once and results arrive through the callbacks.
 */
package cn.evledex.subscribe.database;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import cn.evledex.fmk.appupdate.DownloadListener;
import cn.evledex.fmk.appupdate.DownloadManager;
import cn.evledex.fmk.appupdate.DownloadTask;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.AppUpdateRequest;
import cn.evledex.subscribe.utils.SubscribeUtils;

public class AppUpdateManager {

    public void sendSubscribeRequest(Context context, String type) {
        Message message = Message.obtain();
        // When offline, the notice message is dispatched at once on the calling thread and no
        // request is made.
        if (!SubscribeUtils.isNetworkConnected(context)) {
            message.what = 131073;
            message.obj = "没有网络连接，请检查网络设置";
            MessageDispatcher.getInstance().send(message);
        } else {
            message.what = 2097153;
            // The callback and the check task share this Message. The callback fills it in when
            // the request finishes, and the task marks it "fail" if execute throws.
            AppUpdateRequest request = new AppUpdateRequest(context, type, new AppUpdateResultCallback(this, message));
            AppUpdateCheckTask task = new AppUpdateCheckTask(this, new RequestTask(request), message);
            new Thread(task).start();
        }
    }

    public void checkUpdateAndShowIcon(Context context, String type, ImageView imageView) {
        // When offline this does nothing, so the icon keeps its current visibility.
        if (SubscribeUtils.isNetworkConnected(context)) {
            AppUpdateRequest request = new AppUpdateRequest(context, type, new AppUpdateIconCallback(this, context, imageView));
            IconLoadTask task = new IconLoadTask(this, new RequestTask(request));
            new Thread(task).start();
        }
    }

    public void startAppUpdateDownload(Context context, String url, String version, DownloadListener listener) {
        Log.i("janedoe", "beginToDownload");
        // The version is formatted into the title and the notice, so version "3.2" gives text
        // ending in "(v3.2)". The task is enqueued before start() is called.
        DownloadTask task = new DownloadTask(
                context,
                null,
                context.getPackageName(),
                String.format("云邮局(v%s)", version),
                R.drawable.icon,
                String.format("开始下载云邮局(v%s)", version),
                url,
                true,
                "cn.evledex.mpost.appupdate",
                listener);
        DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.enqueue(task);
        downloadManager.start();
    }
}
