package cn.evledex.subscribe.utils;

import cn.evledex.framework.e.UploadTask;

/**
 * Runs an upload task on the calling thread without catching, so any exception propagates out of
 * run.
 */
final class SingleRequestRunnable implements Runnable {

    SingleRequestRunnable(UploadTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.execute();
    }

	final UploadTask request;

}
