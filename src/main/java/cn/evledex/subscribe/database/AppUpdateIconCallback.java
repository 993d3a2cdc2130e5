/*
 * Receives the finished update check started by AppUpdateManager.checkUpdateAndShowIcon. When
 * returnCode3 is 0 it hands the request to an IconVisibilityTask on the UI thread, which shows or
 * hides the image. Any other code leaves the image untouched.
 */
package cn.evledex.subscribe.database;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.AppUpdateRequest;

class AppUpdateIconCallback implements UploadCallback {
    final AppUpdateManager manager;
    final Context context;
    final ImageView imageView;

    AppUpdateIconCallback(AppUpdateManager manager, Context context, ImageView imageView) {
        this.manager = manager;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void onFinish(UploadEntity request) {
        System.out.println("CheckForAppUpdateEntity===========================onReceive");
        AppUpdateRequest cachedMessage = (AppUpdateRequest) request;
        if (cachedMessage.returnCode3 == 0) {
            // Android views may only change on the UI thread. The context must be an Activity, or
            // the cast below throws ClassCastException.
            IconVisibilityTask task = new IconVisibilityTask(this, cachedMessage);
            ((Activity) context).runOnUiThread(task);
        }
    }
}
