/*
 * One countdown tick, run on the UI thread. It lowers the counter shared with CountdownTask and
 * shows it. Once the counter drops below zero, it stops the timer and swaps the countdown for the
 * resend button.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class CountdownTickRunnable implements Runnable {
    final CountdownTask task;

    CountdownTickRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.secondsLeft -= 1;
        this.task.activity.resendText.setText(this.task.secondsLeft + "");
        // Starting from 60, the counter first goes below zero on the 61st tick (60 - 61 = -1), so
        // the switch happens on that tick.
        if (this.task.secondsLeft < 0) {
            this.task.activity.timer.cancel();
            this.task.activity.resendText.setText(" ");
            this.task.activity.resendLayout.setVisibility(View.GONE);
            this.task.activity.resendButton.setVisibility(View.VISIBLE);
        }
    }
}
