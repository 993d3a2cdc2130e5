/*
 * Sends the verification code request on a worker thread, reading the static phoneNumber and the
 * activity's verifyCode when run starts, not at construction.
 */
package cn.evledex.subscribe.activity;

// 注册页在后台线程中发送验证码请求
class RegisterSendThread extends Thread {

    final RegisterActivity activity;

    RegisterSendThread(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 传入 phoneNumber 和 activity.verifyCode
        RegisterActivity.captchaLoader.sendVerifyCode(RegisterActivity.phoneNumber, activity.verifyCode);
    }
}
