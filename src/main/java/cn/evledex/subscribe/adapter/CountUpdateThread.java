/*
 * Computes the unread count off the UI thread. Only when that count is positive does it post a
 * CountUpdateRunnable to reveal the badge; a zero count leaves the badge as inflated. The
 * adapter's context must be an Activity.
 */
package cn.evledex.subscribe.adapter;

import android.app.Activity;
import android.widget.TextView;

class CountUpdateThread extends Thread {
    final SubscribeListAdapter adapter;
    final TextView countView;

    CountUpdateThread(SubscribeListAdapter adapter, TextView countView) {
        this.adapter = adapter;
        this.countView = countView;
    }

    @Override
    public void run() {
        final int count = this.adapter.getUnreadCount();
        if (count > 0) {
            ((Activity) this.adapter.context).runOnUiThread(new CountUpdateRunnable(this));
        }
    }
}
