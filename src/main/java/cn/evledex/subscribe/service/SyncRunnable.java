/*
 * A Runnable that starts a sync through SubScribeSync's syncManager with its application, null and
 * true.
 */
package cn.evledex.subscribe.service;

class SyncRunnable implements Runnable {

    final SubScribeSync sync;

    SyncRunnable(SubScribeSync sync) {
        this.sync = sync;
    }

    @Override
    public void run() {
        sync.syncManager.startSync(sync.getApplication(), null, true);
    }
}
