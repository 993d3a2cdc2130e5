/*
 * Calls execute on the given UploadTask on the running thread, letting any exception escape.
 */
package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

final class ImageRequestRunnable implements Runnable {
    final UploadTask task;
    ImageRequestRunnable(UploadTask task) {
        this.task = task;
    }
    public void run() {
    	task.execute();
    }
}
