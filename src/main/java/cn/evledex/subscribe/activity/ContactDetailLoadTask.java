/*
 * Runs an UploadTask's execute() on whichever thread runs this Runnable. Success produces no
 * message here. Any Exception is printed and then reported by sending a Message with a fixed what
 * code through the MessageDispatcher singleton.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.subscribe.global.MessageDispatcher;

class ContactDetailLoadTask implements Runnable {
    final UploadTask loader;
    final HeContactDetailActivity activity;

    ContactDetailLoadTask(HeContactDetailActivity activity, UploadTask loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            this.loader.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // report the failure through the global dispatcher
            Message msg = Message.obtain();
            msg.what = 83886101;
            MessageDispatcher.getInstance().send(msg);
        }
    }
}
