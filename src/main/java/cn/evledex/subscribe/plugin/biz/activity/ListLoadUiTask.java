/*
 * UI-thread step posted by ListLoadCallback; it calls loadColumnButtons on the callback's
 * activity.
 */
package cn.evledex.subscribe.plugin.biz.activity;

class ListLoadUiTask implements Runnable {
    final ListLoadCallback callback;

    ListLoadUiTask(final ListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.loadColumnButtons();
    }

}
