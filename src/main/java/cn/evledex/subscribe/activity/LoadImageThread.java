/*
 * Loads the captcha Drawable on a worker thread through loadCaptchaDrawable and sends it to
 * helperTask in msg.obj; what stays at its default of 0.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

// 注册页后台加载验证码图片的线程
// 加载结果通过 helperTask 发送到主线程
class LoadImageThread extends Thread {

    final RegisterActivity activity;

    LoadImageThread(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 创建消息对象
        Message msg = new Message();

        // 在后台线程中加载验证码 Drawable
        msg.obj = activity.loadCaptchaDrawable();

        // 发送到主线程处理
        activity.helperTask.sendMessage(msg);
    }
}
