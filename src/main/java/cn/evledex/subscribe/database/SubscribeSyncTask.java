/*
 * Runs the category-list request from SubscribeManager.syncSubscriptions on its new thread.
 * Exceptions are printed and swallowed, so the sync fails silently.
 */
package cn.evledex.subscribe.database;

import cn.evledex.framework.e.UploadTask;

class SubscribeSyncTask implements Runnable {
    final SubscribeManager manager;
    final UploadTask request;

    SubscribeSyncTask(SubscribeManager manager, UploadTask request) {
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
