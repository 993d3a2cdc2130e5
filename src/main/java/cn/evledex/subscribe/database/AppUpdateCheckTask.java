/*
 * Executes an app-update request on the thread that runs it. If execute throws, the exception is
 * printed. The Message built by AppUpdateManager.sendSubscribeRequest then gets obj "fail" and is
 * dispatched through MessageDispatcher, so a throwing call still produces a message.
 */
package cn.evledex.subscribe.database;

import android.os.Message;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.subscribe.global.MessageDispatcher;

class AppUpdateCheckTask implements Runnable {
    final AppUpdateManager manager;
    final UploadTask request;
    final Message message;

    AppUpdateCheckTask(AppUpdateManager manager, UploadTask request, Message message) {
        this.manager = manager;
        this.request = request;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
            message.obj = "fail";
            MessageDispatcher.getInstance().send(message);
        }
    }
}
