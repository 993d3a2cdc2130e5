/*
 * Runs the login screen: it checks the network, the username and the password locally, starts a
 * background login thread, and locks the form behind an animated progress state. Results come back
 * through update, which addObserver registers with MessageDispatcher for four message codes. On
 * login success it saves the single stored account, then either opens the main screen or
 * subscribes guide columns and opens GuideActivity, and starts a mail login. Any other message
 * besides sync-complete restores the form and shows an error. syncFlag blocks a second login
 * thread until update receives a message.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;
import cn.evledex.subscribe.utils.ActionLogRecorder;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.DeviceInfo;
import cn.evledex.subscribe.utils.LoginObserver;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.CustomToast;

import java.util.ArrayList;
import java.util.Observable;

public class LoginActivity extends BaseActivity {

	private EditText etUserName;
	private EditText etPassword;
	private TextView btnRegister;
	private TextView btnForgetPassword;
	private ImageView loginingIv;
	private RelativeLayout btnLogin;
	private TextView tvLoginStatus;
	private RelativeLayout tv01;
	private RelativeLayout tv04;

	/**
	 * Set to the most recently built screen in initView so other code can reach it statically.
	 */
	public static LoginActivity instance = null;

	private String tagName = "ImageScreenActivity";

	/**
	 * Read from the "hasLogin" intent extra on each resume; it decides both the auto-fill path in
	 * onResume and whether onDestroy unregisters from LoginObserver.
	 */
	private boolean hasLogin = false;
    /**
     * True from the moment a login thread starts until update receives any message, so repeated
     * taps on the login button start no second thread.
     */
    private boolean syncFlag = false;
	
	/**
	 * The fields below are shared by onClick, getData and update; update stores this password next
	 * to the name carried by the success message.
	 */
	String userName;
	String password;

	SubscribeDbAdapter syncManager = null;

	/**
	 * Becomes true only when a sync-complete message arrives while the database has no sync flag
	 * and the cache is still in its init state.
	 */
	public static boolean syncCompleted = false;
        
    public static String userNameCache;
    
    private boolean needCheckAccountIsExsit = false;
	private Toast toast;
	private ProgressDialog loadingDialog;

	/**
	 * Stores the trimmed argument into the password field; the return value is always null, so
	 * callers must read the field instead.
	 */
	private String trim(String password2) {
        this.password = password2.trim();
        return null;
    }

	/**
	 * Each button path in onClick is gated on this check, which shows a toast and returns false
	 * when there is no connection.
	 */
	private boolean checkNetState() {
		if (!SubscribeUtils.isNetworkConnected((Context) this)) {
			CustomToast.makeText((Context) this, "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Leaves userName and password untouched when no account is stored, so any earlier values
	 * remain.
	 */
	private void getData() {
		AccountDao accountManager = new AccountDao((Context) this);
		NamedEntity account = accountManager.getAccount();
		if (account != null) {
			userName = account.getName();
			password = account.getPassword();
		}
	}

	/**
	 * Reuses one toast, so messages in quick succession replace its text instead of queuing
	 * separate toasts.
	 */
	private void showMsg(String msg) {
		if (this.toast == null) {
			this.toast = CustomToast.makeText((Context) this, msg, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(msg);
		}
		this.toast.show();
	}

    
	/**
	 * Disables every input and button and switches backgrounds to their disabled versions;
	 * recoveryLoginView undoes each of these steps. The cast below requires the image resource set
	 * just before to be a frame animation.
	 */
	private void showLoginProgress() {
		loginingIv.setVisibility(View.VISIBLE);
		tvLoginStatus.setText("正在登录");
		loginingIv.setImageResource(2130968581);
		btnLogin.setClickable(false);

		AnimationDrawable animation = (AnimationDrawable) loginingIv
				.getDrawable();
		if (animation != null)
			animation.start();
		etUserName.setEnabled(false);
		etPassword.setEnabled(false);
		btnRegister.setClickable(false);
		btnForgetPassword.setClickable(false);
		tv01.setBackgroundResource(R.drawable.login_bg_up_disable);
		tv04.setBackgroundResource(R.drawable.login_bg_down_disable);
		btnLogin.setBackgroundResource(R.drawable.btn_login_bg6);
	}

	/**
	 * Forget-password and register open the same activity, told apart only by the "comefrom" extra
	 * ("forgotpw" or "register").
	 */
	private void jumptoForgetPassWordOrRegister(String comeform) {
		Intent intent = new Intent(LoginActivity.this,
				AccountAlternativeActivity.class);
		intent.putExtra("comefrom", comeform);
		startActivity(intent);
	}

	private void recoveryLoginView() {
		loginingIv.setVisibility(View.INVISIBLE);
		tvLoginStatus.setText("登录");
		btnLogin.setClickable(true);
		AnimationDrawable animation2 = (AnimationDrawable) loginingIv
				.getDrawable();
		// Stops the animation only if it is running, so calling this when no login is in progress
		// is harmless.
		if (animation2 != null && animation2.isRunning()) {
			animation2.stop();
		}
		etUserName.setEnabled(true);
		etPassword.setEnabled(true);
		btnRegister.setClickable(true);
		btnForgetPassword.setClickable(true);
		tv01.setBackgroundResource(R.drawable.login_bg_up);
		tv04.setBackgroundResource(R.drawable.login_bg_down);
		btnLogin.setBackgroundResource(R.drawable.btn_login_bg);
	}

    /**
     * Only 327682 and 65539 get their own branches in update; every other registered code falls
     * through to the error branch.
     */
    @Override
    public void addObserver() {
        // 327682: login success, 65539: subscription sync complete
        MessageDispatcher.getInstance().register(
                Integer.valueOf(327682), this);
        MessageDispatcher.getInstance().register(
                Integer.valueOf(327683), this);
        MessageDispatcher.getInstance().register(
                Integer.valueOf(327684), this);
        MessageDispatcher.getInstance().register(
                Integer.valueOf(65539), this);
    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().removeObserver(this);
    }

    @Override
    public void initParameter() {
        syncManager = new SubscribeDbAdapter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.login_layout);
        instance = this;
        tv01 = (RelativeLayout) findViewById(R.id.loginLayout1);
        tv04 = (RelativeLayout) findViewById(R.id.loginLayout2);
        etUserName = (EditText) findViewById(R.id.loginUserName);
        etPassword = (EditText) findViewById(R.id.loginPassword);
        btnRegister = (TextView) findViewById(R.id.btnRegister);
        btnForgetPassword = (TextView) findViewById(R.id.btnForgetPassword);
        loginingIv = (ImageView) findViewById(R.id.loginingIv);
        btnLogin = (RelativeLayout) findViewById(R.id.btnLogin);
        tvLoginStatus = (TextView) findViewById(R.id.tvLoginStatus);

        btnLogin.setOnClickListener(this);
        btnForgetPassword.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        
        // The username may come from the launching intent; the password field always starts empty
        // here.
        userName = getIntent().getStringExtra("userName");
        etUserName.setText(userName);
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen before the default back handling finishes this screen.
        ActivityNavigator.goToHomeScreen(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order: network, empty name, empty password, password characters; the
            // progress state appears only after all of them pass.
            case R.id.btnLogin: {
                userName = etUserName.getText().toString();
                password = etPassword.getText().toString();
                ActionLogRecorder.getInstance(this).recordActionWithExt(104168,
                        0, "login", userName == null ? "" : userName);
                if (checkNetState()) {
                    if (userName == null || userName.equals("")) {
                        showMsg("请输入用户名。");
                    } else if (password == null || password.equals("")) {
                        showMsg("请输入密码。");
                    } else {
                        AnalyticsReporter.reportStartSignIn(this, userName);
                        // Allows only digits, ASCII letters and _~@#$^; for example "abc_123"
                        // passes, while "abc!1" or any Chinese character fails.
                        boolean pa = password.matches("^[\\da-zA-Z_~@#$^]*$");
                        if (!pa) {
                            CustomToast.makeText((Context) this, "密码不支持_~@#$^以外的特殊字符或中文字符。", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            trim(password);
                            showLoginProgress();
                            if (!syncFlag) {
                                new LoginLowercaseThread(this).start();
                                showLoginProgress();
                                syncFlag = true;
                            }
                        }
                    }
                }
                break;
            }
           
            case R.id.btnForgetPassword: {
                if (checkNetState()) {
                    jumptoForgetPassWordOrRegister("forgotpw");
                }
                break;
            }
            case R.id.btnRegister: {
                ActionLogRecorder.getInstance(this).recordActionWithExt(104174,
                        0, "register", "");
                if (checkNetState()) {
                    jumptoForgetPassWordOrRegister("register");
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the swipe-to-dismiss gesture of the base layout for this screen.
        this.mSwipeBackLayout.setEnableGesture(false);
    }

    @Override
    protected void onDestroy() {
        Log.i("loginActivity", "ondestory");
        super.onDestroy();
        // The LoginObserver registration is removed only when the screen was opened with the
        // hasLogin extra.
        if (hasLogin) {
            LoginObserver.getInstance().deleteObserver();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.loadingDialog = new ProgressDialog(this);
        hasLogin = this.getIntent().getBooleanExtra("hasLogin", false);
        // With hasLogin set there are three cases: already logged in goes straight to the main
        // screen; a stored account fills the form and shows progress; no stored account only
        // reports entry to sign-in.
        if (hasLogin) {
            if (LoginObserver.loggedIn) {
                ActivityNavigator.openMainScreen(this);
                finish();
            } else {
                getData();
                if (userName != null && password != null) {
                    etUserName.setText(userName);
                    etPassword.setText(password);
                    showLoginProgress();
                } else {
                    // Reached only when neither a name nor a password was stored.
                    if (userName == null && password == null) {
                        AnalyticsReporter.reportEnterSignIn(this, userName);
                        needCheckAccountIsExsit = true;
                    }
                }
            }
        }
    }

	@Override
	public void update(Observable observable, Object data) {
		// data must be a Message, or this cast throws.
		Message message = (Message) data;
		System.out.println("[OPERATIONTYPE:]" + message.what);
		System.out.println("[SUMMARY:]" + message.obj);
		// Every incoming message, whether success, sync or error, re-enables starting a login
		// thread.
		syncFlag = false;
		if (message.what == 65539) {
			Log.i("guokun", "MSG_CONTENT_SUBSCRIBE_SYNC_COMPLETE");
			if (!syncManager.hasSyncFlag() && CacheUtils.isInit(this)) {
				Log.i("guokun", "MSG_CONTENT_SUBSCRIBE_SYNC_COMPLETE");
				syncCompleted = true;
			}
            // Runs whether or not syncCompleted was set above.
            CacheUtils.setInitDone(this);
		} else if (message.what == 327682) {
			// 登录成功后同步数据到本地.
			if (CacheUtils.isInit(this)) {
				syncManager.syncSubscribe(this, null);
			}

			// The saved name is the one carried by the success message, and the password is the
			// trimmed field value; clearing first leaves exactly one stored account.
			userName = (String) message.obj;
			ContentValues values = new ContentValues();
			values.put("name", userName);
			values.put("password", this.password);
			AccountDao accountDao = new AccountDao(this);
			accountDao.clearAccounts();
			accountDao.saveAccount(values);
			
			if (!CacheUtils.isInit(this)) {
                ActivityNavigator.openMainScreen(this);
				finish();
				recoveryLoginView();
			} else {
                // 拼接订阅栏目
                ArrayList<Integer> guideCodes = new ArrayList<Integer>();
                // The first code is always added, and the second is added only when the app
                // version code string is exactly "39".
                guideCodes.add(Integer.valueOf(38194));
                if (DeviceInfo.getAppVersionCode(this).equals("39")) {
                    guideCodes.add(Integer.valueOf(38143));
                }
                RemindUtils.subscribeColumns(this, guideCodes);
                Intent intent = new Intent();
				intent.setClass(this, GuideActivity.class);
				startActivity(intent);
				finish();
				CacheUtils.isShowGuide(this);
			}
			// Mail login is attempted with the same credentials only if MailLoginManager reports
			// no earlier login.
			if (!MailLoginManager.isLoggedIn(this)) {
				Log.i("liaoguang", "think_mail 未登录过");
				new MailLoginManager(this, userName,password).login();	
			}else{
				Log.i("liaoguang", "think_mail 已经登录过");
			}
		} else {
			// For failures the form is unlocked first; an arg1 of 302 replaces the server message
			// with a network-authentication notice, and a non-String obj is caught and only
			// logged.
			recoveryLoginView();
			try {
				String msg = (String) message.obj;
				int resultCode = message.arg1;
				CustomToast
						.makeText((Context) this,
								resultCode == 302? "当前网络需要认证，请检查您的网络" : msg,
								Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Log.d("LoginActivity", "error:" + e.getMessage());
			}
		}
	}

}
