package cn.evledex.subscribe.activity;

import java.util.TimerTask;

// 重发验证码倒计时定时任务，从 60 开始递减
class CountdownTask2 extends TimerTask {

    final RegisterActivity activity;
    int secondsLeft;                            // 剩余秒数，初始为 60

    CountdownTask2(RegisterActivity activity) {
        this.activity = activity;
        // The counter starts at 60, which startCountdown shows. The UI runnable decrements first,
        // so the first tick shows 59.
        this.secondsLeft = 60;
    }

    @Override
    public void run() {
        // TimerTask 在非 UI 线程执行，需要 runOnUiThread 才能操作控件
        activity.runOnUiThread(new CountdownUpdateRunnable(this));
    }
}
