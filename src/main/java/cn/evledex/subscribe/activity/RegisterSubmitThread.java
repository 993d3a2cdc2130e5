/*
 * Submits the registration on a worker thread using the static registerPassword and registerCode,
 * which must be set before start because nothing is passed in.
 */
package cn.evledex.subscribe.activity;

// 注册页在后台线程中提交注册请求
final class RegisterSubmitThread extends Thread {

    @Override
    public void run() {
        // 使用 RegisterActivity 的静态字段 registerPassword / registerCode
        RegisterActivity.captchaLoader.submitRegister(RegisterActivity.registerPassword, RegisterActivity.registerCode);
    }
}
