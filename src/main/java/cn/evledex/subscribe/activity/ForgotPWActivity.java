/*
 * Runs a two-step password reset screen. The first step takes a phone number and an image captcha,
 * and the second takes an SMS code and a new password. Button clicks check the input, start a
 * helper thread for the network call and set requestPending so repeat taps are ignored. Results
 * come back through update(), which is registered with MessageDispatcher, clears requestPending
 * and picks the next step from the message's obj code. The RequestHelper that requestCaptcha
 * creates is shared by the captcha load, code check and reset calls, so it has to exist before any
 * of them run.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RequestHelper;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.TopBar;

import java.io.InputStream;
import java.util.Observable;
import java.util.Timer;

public class ForgotPWActivity extends BaseActivity {

    RelativeLayout phoneStepLayout;
    EditText phoneInput;
    EditText captchaInput;
    ImageView captchaImage;
    Button sendCodeButton;
    Button keyA;
    Button keyB;
    Button keyC;
    Button keyD;
    Button key1;
    Button key2;
    Button key3;
    Button key4;
    TextView refreshCaptchaText;
    Button resendButton;
    TextView resendText;

    Timer timer;
    private CountdownTask countdownTask;

    RelativeLayout codeStepLayout;
    EditText smsCodeInput;
    EditText passwordInput;
    Button submitButton;
    private String savedUserName;

    RequestHelper captchaManager;

    private String smsCode;
    private String password;

    RelativeLayout resendLayout;

    Handler handler = new Handler();

    String captcha;
    String userName;

    private ImageView passwordToggle;
    private boolean passwordVisible = false;

    ForgotPwImageHandler controller;
    private TopBar topBar;

    /**
     * Wipes the usersession preferences and the stored accounts and messages. update() calls it
     * only when the reset account differs from the one remembered in initParameter.
     */
    private void clearSession(Context context) {
        SharedPrefsUtil.getPrefs("usersession", Context.MODE_PRIVATE)
                .edit().clear().commit();
        AccountDao accountDao = new AccountDao(context);
        accountDao.clearAccounts();
        accountDao.clearMessages();
    }

    private Toast toast;

    /**
     * Reuses one Toast, so quick validation errors replace the text on screen instead of queuing a
     * new toast each time.
     */
    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Switches the password field between plain and masked input and swaps the eye icon to match.
     */
    private void setPasswordVisible(boolean visible) {
        if (visible) {
            this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.passwordToggle.setBackgroundResource(2130837921);
        } else {
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.passwordToggle.setBackgroundResource(2130838016);
        }
    }

    /**
     * Replaces captchaManager with a new RequestHelper and calls init() on it, then fetches the
     * captcha image on a background thread instead of the UI thread.
     */
    final void requestCaptcha() {
        this.captchaManager = new RequestHelper(this);
        this.captchaManager.init();
        ForgotPwImageLoaderThread loader = new ForgotPwImageLoaderThread(this);
        (new Thread(loader)).start();
    }

    /**
     * Decodes the captcha stream from captchaManager into a BitmapDrawable. A drawable with a bad
     * size is still returned if every read gives one, and null comes back only when the first read
     * throws.
     */
    final Drawable loadCaptchaImage() {
        boolean loaded = false;
        int attempts = 0;
        BitmapDrawable drawable = null;

        // at most two attempts; a failed request stops the retries
        while (!loaded) {
            ++attempts;
            // attempts reaches 3 on the third pass, so reads happen only on passes 1 and 2. For
            // example, two images of height 0 in a row give back the second one.
            if (attempts >= 3) {
                break;
            }

            try {
                InputStream stream = this.captchaManager.getCaptchaStream();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(stream);
                drawable = bitmapDrawable;
                String heightText = "" + bitmapDrawable.getIntrinsicHeight();
                System.out.println(heightText);
                String widthText = "" + bitmapDrawable.getIntrinsicWidth();
                System.out.println(widthText);
                // A height of -1 means the drawable has no intrinsic size and 0 means an empty
                // image. Either case counts as a failed decode and triggers another read.
                if (bitmapDrawable.getIntrinsicHeight() != -1 && bitmapDrawable.getIntrinsicHeight() != 0) {
                    loaded = true;
                    continue;
                }

                drawable = bitmapDrawable;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("无法获取图片验证码，请检查网络是否连接正确");
                // Stops at once, so the drawable from an earlier pass is returned, or null if none
                // was made.
                break;
            }
        }

        return drawable;
    }

    /**
     * Every network action in onClick and verifySmsCode is gated on this check, which shows its
     * own toast when there is no connection.
     */
    private boolean checkNetwork() {
        boolean available = true;
        if (!SubscribeUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            available = false;
        }

        return available;
    }

    final void verifySmsCode() {
        if (this.checkNetwork()) {
            // The SMS code is masked in the log line; only the user name is printed.
            String log = "checksmsCode:" + "<" + "userName" + ":" + this.userName + ">" + "<" + "smsCode" + ":" + "******" + ">";
            System.out.println(log);
            // The check runs through captchaManager, so requestCaptcha must have run first. No
            // result is returned here.
            this.captchaManager.checkSmsCode(this.userName, this.smsCode);
        }
    }

    /**
     * Set when a verify or submit thread starts, and cleared by any message in update(). While it
     * is true, the send and submit buttons return without acting.
     */
    private boolean requestPending = false;

    /**
     * Does nothing unless timer is set; update() creates a new Timer just before each call.
     * Cancelling the old CountdownTask stops two tasks from ticking together. The starting
     * secondsLeft is shown at once, then the task runs every second after a one-second delay.
     */
    public void startCountdown() {
        if (this.timer != null) {
            if (this.countdownTask != null) {
                this.countdownTask.cancel();
            }

            this.countdownTask = new CountdownTask(this);
            this.resendText.setText(String.valueOf(this.countdownTask.secondsLeft));
            this.timer.schedule(this.countdownTask, 1000L, 1000L);
        }
    }

    @Override
    public void addObserver() {
        // update() treats 262146 as the result type with a code in obj, and any other registered
        // type as an error carrying text.
        MessageDispatcher.getInstance().register(262146, this);
        MessageDispatcher.getInstance().register(262145, this);
    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().removeObserver(this);
    }

    @Override
    public void initParameter() {
        AccountDao accountDao = new AccountDao(this);
        NamedEntity account = accountDao.getAccount();
        // Remembers the stored account's title, if any, so update() can later choose between
        // updating that account, adding one, or clearing the session first.
        if (account != null) {
            this.savedUserName = account.title;
        }
    }

    @Override
    public void initView() {
        this.setContentView(2130903145);
        controller = new ForgotPwImageHandler(this);

        passwordToggle = (ImageView) findViewById(R.id.setpw_eye_img);
        passwordToggle.setOnClickListener(this);

        this.topBar = (TopBar) this.findViewById(R.id.topbar);
        this.captchaImage = (ImageView) this.findViewById(R.id.captcha_image);
        this.phoneStepLayout = (RelativeLayout) this.findViewById(R.id.phone_step);
        this.codeStepLayout = (RelativeLayout) this.findViewById(R.id.code_step);
        this.refreshCaptchaText = (TextView) this.findViewById(R.id.refresh_captcha_text);
        this.phoneInput = (EditText) this.findViewById(R.id.phone_input);
        this.captchaInput = (EditText) this.findViewById(R.id.captcha_input);
        this.sendCodeButton = (Button) this.findViewById(R.id.send_code_button);
        this.smsCodeInput = (EditText) this.findViewById(R.id.smscode_input);
        this.passwordInput = (EditText) this.findViewById(R.id.password_input);
        this.submitButton = (Button) this.findViewById(R.id.submit_button);
        this.resendButton = (Button) this.findViewById(R.id.resend_button);
        this.resendLayout = (RelativeLayout) this.findViewById(R.id.resend_layout);
        this.resendText = (TextView) this.findViewById(R.id.resend_text);
        this.resendButton.setVisibility(View.GONE);

        this.keyA = (Button) this.findViewById(R.id.keyA);
        this.keyB = (Button) this.findViewById(R.id.keyB);
        this.keyC = (Button) this.findViewById(R.id.keyC);
        this.keyD = (Button) this.findViewById(R.id.keyD);
        this.key1 = (Button) this.findViewById(R.id.key1);
        this.key2 = (Button) this.findViewById(R.id.key2);
        this.key3 = (Button) this.findViewById(R.id.key3);
        this.key4 = (Button) this.findViewById(R.id.key4);

        this.keyA.setOnClickListener(this);
        this.keyB.setOnClickListener(this);
        this.keyC.setOnClickListener(this);
        this.keyD.setOnClickListener(this);
        this.key1.setOnClickListener(this);
        this.key2.setOnClickListener(this);
        this.key3.setOnClickListener(this);
        this.key4.setOnClickListener(this);

        this.refreshCaptchaText.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.resendButton.setOnClickListener(this);
        // Only the phone step is visible at start; the code step and the resend button stay hidden
        // until update() reveals them.
        this.codeStepLayout.setVisibility(View.GONE);

        this.topBar.setLeftImgOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.topbar_leftImg:
                this.finish();
                break;
            case R.id.refresh_captcha_text:
                if (this.checkNetwork()) {
                    ForgotPwImageLoaderThread loader = new ForgotPwImageLoaderThread(this);
                    (new Thread(loader)).start();
                }
                break;
            case R.id.send_code_button:
                if (this.checkNetwork()) {
                    // A pending request drops the tap entirely, with no toast.
                    if (this.requestPending) {
                        return;
                    }

                    this.userName = this.phoneInput.getText().toString();
                    this.captcha = this.captchaInput.getText().toString();
                    if (this.userName == null || this.userName.equals("")) {
                        this.showToast("请输入手机号码");
                        return;
                    }

                    // The entry must be 11 characters long, or 13 when it starts with 86. For
                    // example, a 13-character entry starting with 86 passes, while any
                    // 12-character entry fails. Only the length is checked, not the characters.
                    if (this.userName.length() != 11 && (this.userName.length() != 13 || !this.userName.startsWith("86"))) {
                        this.showToast("请输入正确的手机号码");
                        return;
                    }

                    if (this.captcha == null || this.captcha.equals("")) {
                        this.showToast("请输入验证码");
                        return;
                    }

                    ForgotPwVerifyThread verifyThread = new ForgotPwVerifyThread(this);
                    verifyThread.start();
                    // Set right after the thread starts and cleared in update(), so a slow reply
                    // keeps this button and submit inert until then.
                    this.requestPending = true;
                    break;
                }
                return;
            case R.id.submit_button:
                //提交
                if (this.checkNetwork()) {
                    if (this.requestPending) {
                        return;
                    }

                    this.password = this.passwordInput.getText().toString();
                    this.smsCode = this.smsCodeInput.getText().toString();
                    // The checks run in order: an SMS code of at least 6 characters, a non-empty
                    // password, a password of at least 6 characters, then the allowed character
                    // set. The first failure shows its toast and stops.
                    if (this.smsCode.length() < 6) {
                        this.showToast("请输入正确的短信验证码");
                        return;
                    }

                    if (this.password == null || this.password.equals("")) {
                        this.showToast("请输入密码");
                        return;
                    }

                    if (this.password.length() < 6) {
                        this.showToast("密码必须为6-30位");
                        return;
                    }

                    // The pattern accepts digits, ASCII letters and _ ~ @ # $. An empty string
                    // would match, but the earlier checks have already rejected it.
                    if (!this.password.matches("^[\\da-zA-Z_~@#$]*$")) {
                        Toast.makeText(this, "密码不支持_~@#$^以外的特殊字符或中文字符", Toast.LENGTH_LONG).show();
                        return;
                    }

                    ForgotPwWorkerThread workerThread = new ForgotPwWorkerThread(this);
                    workerThread.start();
                    this.requestPending = true;
                    break;
                } else {
                    return;
                }
            case R.id.resend_button:
                //重发
                if (this.checkNetwork()) {
                    // Resend is neither blocked by nor sets requestPending, so repeated taps start
                    // one thread each.
                    ForgotPwSendCodeThread sendCodeThread = new ForgotPwSendCodeThread(this);
                    sendCodeThread.start();
                    break;
                } else {
                    return;
                }
            case R.id.setpw_eye_img:
                // Flips passwordVisible and reapplies the input type. onResume resets it to
                // hidden.
                if (this.passwordVisible) {
                    this.passwordVisible = false;
                    this.setPasswordVisible(this.passwordVisible);
                } else {
                    this.passwordVisible = true;
                    this.setPasswordVisible(this.passwordVisible);
                }
                break;
            // Each key replaces the whole captcha field with one character rather than appending
            // to it.
            case R.id.keyA:
                this.captchaInput.setText("A");
                break;
            case R.id.keyB:
                this.captchaInput.setText("B");
                break;
            case R.id.keyC:
                this.captchaInput.setText("C");
                break;
            case R.id.keyD:
                this.captchaInput.setText("D");
                break;
            case R.id.key1:
                this.captchaInput.setText("1");
                break;
            case R.id.key2:
                this.captchaInput.setText("2");
                break;
            case R.id.key3:
                this.captchaInput.setText("3");
                break;
            case R.id.key4:
                this.captchaInput.setText("4");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new ForgotPwInitThread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any scheduled countdown once the screen is gone. The Timer is a daemon,
        // so it would not keep the process alive anyway.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.userName = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.passwordVisible = false;
        this.setPasswordVisible(this.passwordVisible);
    }

    @Override
    public void update(Observable observable, Object data) {
        Message message = ((Message) data);
        System.out.println("[OPERATIONTYPE:]" + message.what);
        System.out.println("[SUMMARY:]" + message.obj);

        // Any message clears the flag, so failures also re-enable the send and submit buttons.
        this.requestPending = false;
        if (message.what == 262146) {
            // For this message type obj must be an Integer; codes not listed are ignored.
            switch ((Integer) message.obj) {
                case 262146:
                    // A cancelled Timer cannot schedule tasks again, so a new daemon Timer is made
                    // before restarting the countdown.
                    this.phoneStepLayout.setVisibility(View.GONE);
                    this.codeStepLayout.setVisibility(View.VISIBLE);
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer(true);
                    startCountdown();
                    break;
                case 262147:
                    // Uses the password taken from the field when submit was tapped.
                    this.captchaManager.resetPassword(this.password);
                    break;
                case 262148:
                    Toast.makeText(this, "修改密码成功", Toast.LENGTH_LONG).show();
                    ContentValues values = new ContentValues();
                    values.put("name", this.userName);
                    values.put("password", this.password);
                    AccountDao accountDao = new AccountDao(this);
                    // If the stored user matches, its row is updated. If no user is stored, a new
                    // row is added. If a different user is stored, the old session and accounts
                    // are wiped first, then the new row is added.
                    if (this.savedUserName != null && this.savedUserName.equals(this.userName)) {
                        accountDao.updateAccount(values, this.userName);
                    } else if (this.savedUserName == null) {
                        accountDao.addAccount(values);
                    } else {
                        this.clearSession(this);
                        accountDao.addAccount(values);
                    }

                    // Closes the existing login screen before opening a fresh one with the user
                    // name filled in, then closes this one.
                    LoginActivity.instance.finish();
                    ActivityNavigator.openLoginWithName(this, this.userName);
                    this.finish();
                    break;
                case 262149:
                    Toast.makeText(this, "重新获取成功，请注意查收短信", Toast.LENGTH_LONG).show();
                    // Shows the countdown area and hides the resend button again while the new
                    // wait runs.
                    resendLayout.setVisibility(View.VISIBLE);
                    resendButton.setVisibility(View.GONE);
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer(true);
                    startCountdown();
                    break;
            }
        } else {
            // Any other message type reloads the captcha image and shows obj as the toast text.
            // arg1 of 302 replaces that text with a notice that the network needs authentication.
            ForgotPwImageLoaderThread loader = new ForgotPwImageLoaderThread(this);
            (new Thread(loader)).start();

            String text = (String) message.obj;
            if (message.arg1 == 302) {
                text = "当前网络需要认证，请检查您的网络";
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }

    }
}
