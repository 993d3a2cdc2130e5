/*
 * Thread that asks the activity's captcha manager to send a code, so the call runs off the thread
 * that starts it.
 */
package cn.evledex.subscribe.activity;

class ForgotPwSendCodeThread extends Thread {
    final ForgotPWActivity activity;

    ForgotPwSendCodeThread(ForgotPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.captchaManager.sendCode();
    }
}
