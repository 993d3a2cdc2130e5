/*
 * Runnable that executes the UploadTask for the group info request. If execute throws, it prints
 * the trace and sends the same failure code that HeGroupInfoCallback uses, so listeners see one
 * failure signal either way.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.subscribe.global.MessageDispatcher;

class HeGroupInfoRequestRunnable implements Runnable {
    final HeContactActivity activity;
    final UploadTask task;

    HeGroupInfoRequestRunnable(HeContactActivity activity, UploadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            this.task.execute();
        } catch (Exception e) {
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = 83886097;
            MessageDispatcher.getInstance().send(message);
        }
    }

}
