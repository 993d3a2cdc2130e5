/*
 * Thread that runs the activity's verifySmsCode once started, so that work happens off the thread
 * that starts it.
 */
package cn.evledex.subscribe.activity;

class ForgotPwWorkerThread extends Thread {
    final ForgotPWActivity activity;

    ForgotPwWorkerThread(ForgotPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.verifySmsCode();
    }
}
