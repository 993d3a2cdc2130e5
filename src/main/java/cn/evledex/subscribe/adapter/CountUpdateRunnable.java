/*
 * Runs on the UI thread to make the badge visible and show the unread count. The count comes from
 * a second getUnreadCount call, not the worker's value.
 */
package cn.evledex.subscribe.adapter;

import android.view.View;

class CountUpdateRunnable implements Runnable {
    final CountUpdateThread thread;

    CountUpdateRunnable(CountUpdateThread t) {
        this.thread = t;
    }

    @Override
    public void run() {
        this.thread.countView.setVisibility(View.VISIBLE);
        this.thread.countView.setText(new StringBuilder().append(this.thread.adapter.getUnreadCount()).toString());
    }
}
