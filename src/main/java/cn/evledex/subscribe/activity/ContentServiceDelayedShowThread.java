/*
 * Thread that prepares a Looper and then posts the activity's reportShowCode message to
 * activityHelper with a one-second delay.
 */
package cn.evledex.subscribe.activity;

import android.os.Looper;

class ContentServiceDelayedShowThread extends Thread {

    final ContentServiceDetailActivity activity;

    ContentServiceDelayedShowThread(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        activity.activityHelper.sendEmptyMessageDelayed(activity.reportShowCode,
                1 * 1000);
    }
}
