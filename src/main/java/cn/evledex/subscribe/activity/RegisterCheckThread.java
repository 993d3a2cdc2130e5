/*
 * Runs loadCaptcha() on RegisterActivity's static captchaLoader on its own thread once started.
 */
package cn.evledex.subscribe.activity;

// 注册页在后台线程中调用 captchaLoader.loadCaptcha()
class RegisterCheckThread extends Thread {

    final RegisterActivity activity;

    RegisterCheckThread(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegisterActivity.captchaLoader.loadCaptcha();
    }
}
