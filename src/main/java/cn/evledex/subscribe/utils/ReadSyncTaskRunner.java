package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

/**
 * Same as ExceptionLoggingRunnable, for the read-record sync: task exceptions are printed, never
 * rethrown.
 */
final class ReadSyncTaskRunner implements Runnable {
    final UploadTask task;

    ReadSyncTaskRunner(UploadTask task) {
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
