/*
 * Runs a single-log upload task on the thread it is started on; any exception is printed and
 * swallowed.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

class LogUploadRunnable implements Runnable {

    LogUploadRunnable(ActionLogRecorder owner, UploadTask request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    final ActionLogRecorder owner;
    final UploadTask request;
}
