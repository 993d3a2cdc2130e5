/*
 * Executes the rss ColumnOperationRequest task on its own thread. Any exception is printed and
 * swallowed, so it does not propagate out of that thread.
 */
package cn.evledex.subscribe.update;

import cn.evledex.framework.e.UploadTask;

class RssFetchRunnable implements Runnable {

    final CheckColumnUpdateTask owner;

    final UploadTask request;

    RssFetchRunnable(CheckColumnUpdateTask owner, UploadTask request) {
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
}
