package cn.evledex.subscribe.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

// 注册页验证码 Drawable 的 Handler
// 将消息中的 Drawable 设置为 avatarView 的背景
class DrawableHandler extends Handler {

    final RegisterActivity activity;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so build it on the UI thread.
     */
    DrawableHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 取出 msg.obj 中的 Drawable（验证码图片）
        Drawable drawable = (Drawable) msg.obj;

        // A null drawable removes the background.
        activity.avatarView.setBackgroundDrawable(drawable);
    }
}
