/*
 * Runs an UploadTask and prints any Exception it throws, so the failure does not propagate out of
 * run on the worker thread.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

final class SafeRequestRunnable implements Runnable {
    final UploadTask task;
    SafeRequestRunnable(UploadTask task) {
        this.task = task;
    }
    public void run() {
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
