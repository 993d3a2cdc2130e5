/*
 * Runs an upload task on the thread it is started on; any exception is printed and swallowed.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

final class RequestRunnable implements Runnable {

    RequestRunnable(UploadTask request) {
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
    
    final UploadTask request;
}
