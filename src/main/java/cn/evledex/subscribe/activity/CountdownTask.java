/*
 * Timer task for a 60-second countdown. Each run posts a CountdownTickRunnable to the activity's
 * UI thread, and that runnable does the decrement and the view updates.
 */
package cn.evledex.subscribe.activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    int secondsLeft = 60;

    CountdownTask(ForgotPWActivity activity) {
        this.activity = activity;
    }

    final ForgotPWActivity activity;

    @Override
    public void run() {
        this.activity.runOnUiThread(new CountdownTickRunnable(this));
    }

}
