/*
 * Handler that takes a Drawable from the message and sets it as the captcha view's background, on
 * the thread this handler belongs to.
 */
package cn.evledex.subscribe.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ForgotPwImageHandler extends Handler {

    ForgotPwImageHandler(ForgotPWActivity activity) {
        this.activity = activity;
    }

    final ForgotPWActivity activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a Drawable or null; any other object makes this cast throw
        // ClassCastException.
        Drawable background = (Drawable) msg.obj;
        this.activity.captchaImage.setBackgroundDrawable(background);
    }
}
