/*
 * Background thread that loads the captcha image through the activity and hands the result to the
 * activity's controller handler in the message's obj field.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

class ForgotPwImageLoaderThread extends Thread {
    final ForgotPWActivity activity;

    ForgotPwImageLoaderThread(ForgotPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = this.activity.loadCaptchaImage();
        this.activity.controller.sendMessage(msg);
    }
}
