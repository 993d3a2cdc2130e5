/*
 * Runs the icon update-check request on the thread that starts it. Exceptions are printed and
 * swallowed, and nothing else is notified.
 */
package cn.evledex.subscribe.database;

import cn.evledex.framework.e.UploadTask;

class IconLoadTask implements Runnable {
    final AppUpdateManager manager;
    final UploadTask request;

    IconLoadTask(AppUpdateManager manager, UploadTask request) {
        this.manager = manager;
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
}
