/*
 * Runnable that executes an UploadTask and prints the stack trace of any Exception instead of
 * letting it escape; Errors still propagate.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

final class ExceptionLoggingJob implements Runnable {
    final UploadTask task;

    ExceptionLoggingJob(UploadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
