/*
 * Runnable that executes the UploadTask for the group contacts request. If execute throws, it
 * sends the same failure code that HeGroupContactsCallback uses, so MessageDispatcher listeners
 * get one failure signal either way.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.subscribe.global.MessageDispatcher;

class HeGroupContactsRequestRunnable implements Runnable {

    final HeContactActivity activity;
    final UploadTask task;

    HeGroupContactsRequestRunnable(HeContactActivity activity, UploadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            this.task.execute();
        } catch (Exception e) {
            // Message.obtain takes a message from the platform's pool rather than allocating a new
            // one.
            Message message = Message.obtain();
            message.what = 83886099;
            MessageDispatcher.getInstance().send(message);
            e.printStackTrace();
        }
    }
}
