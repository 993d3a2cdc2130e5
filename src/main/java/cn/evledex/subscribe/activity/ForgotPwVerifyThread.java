/*
 * Thread that passes the activity's userName and captcha fields to the captcha manager's verify
 * and then prints both. The fields are read when run executes, not when the thread is built.
 */
package cn.evledex.subscribe.activity;

class ForgotPwVerifyThread extends Thread {
    final ForgotPWActivity activity;

    ForgotPwVerifyThread(ForgotPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.captchaManager.verify(this.activity.userName, this.activity.captcha);
        System.out.println("userName:" + this.activity.userName + "verifyCode:" + this.activity.captcha);
    }
}
