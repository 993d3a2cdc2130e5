/*
 * Runs the column-operation request built by SubscribeDbManager.requestMagazineDetail on its own
 * thread. Exceptions are printed and swallowed, and no one is notified.
 */
package cn.evledex.subscribe.database;

import cn.evledex.framework.e.UploadTask;

class MagazineRequestTask implements Runnable {
    final SubscribeDbManager manager;
    final UploadTask request;

    MagazineRequestTask(SubscribeDbManager manager, UploadTask request) {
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
