/*
 * Calls activity.requestCaptcha() on a new thread once started, so that work stays off the
 * caller's thread.
 */
package cn.evledex.subscribe.activity;

// 注册页在后台线程中执行 requestCaptcha()
class RegisterTaskThread extends Thread {

    final RegisterActivity activity;

    RegisterTaskThread(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestCaptcha();
    }
}
