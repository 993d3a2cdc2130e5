/*
 * Thread whose run calls the activity's requestCaptcha, so the request runs off the thread that
 * starts it.
 */
package cn.evledex.subscribe.activity;

class ForgotPwInitThread extends Thread {
    final ForgotPWActivity activity;

    ForgotPwInitThread(ForgotPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.requestCaptcha();
    }
}
