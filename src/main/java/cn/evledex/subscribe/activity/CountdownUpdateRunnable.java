/*
 * Runs on the UI thread once per timer tick. It lowers secondsLeft and shows the value, and once
 * it drops below zero it cancels the timer and swaps the countdown area for the resend button.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

// 倒计时 UI 更新任务（在主线程执行）
// 更新 resendView 上显示的秒数，小于 0 时结束倒计时并恢复按钮
class CountdownUpdateRunnable implements Runnable {

    final CountdownTask2 task;

    CountdownUpdateRunnable(CountdownTask2 task) {
        this.task = task;
    }

    /**
     * Example: from 60, the ticks show 59 down to 0; the 61st tick reaches -1, which is replaced
     * by a blank in the same run.
     */
    @Override
    public void run() {
        // 每次减一
        task.secondsLeft--;

        // 显示剩余秒数
        task.activity.resendView.setText(task.secondsLeft + "");

        // 倒计时结束（secondsLeft < 0）
        if (task.secondsLeft < 0) {
            // 取消定时器
            if (task.activity.countdownTimer != null) {
                task.activity.countdownTimer.cancel();
            }
            // 清空秒数显示
            task.activity.resendView.setText(" ");
            // 隐藏倒计时区域，显示重发按钮
            task.activity.resendLayout.setVisibility(View.GONE);
            task.activity.resendButton.setVisibility(View.VISIBLE);
        }
    }
}
