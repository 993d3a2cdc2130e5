/*
 * Gives a new thread its own Looper, then has the activity's networkListener send an empty message
 * carrying retryCode after a 1000 ms delay; the thread ends right after.
 */
package cn.evledex.subscribe.activity;

import android.os.Looper;

    class DelayedMessageThread extends Thread
    {
        final MagazineContentDetailActivity activity;

        DelayedMessageThread(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void run()
        {
            Looper.prepare();
            activity.networkListener.sendEmptyMessageDelayed(activity.retryCode, 1000L);
        }
    }
