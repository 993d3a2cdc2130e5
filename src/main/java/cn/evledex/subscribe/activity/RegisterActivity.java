/*
 * Runs a two-step phone registration. Step one takes a phone number and a one-character captcha
 * answer from eight answer buttons, then starts RegisterSendThread. Step two shows the number and
 * takes an SMS code and a password, which submitRegistration checks before starting
 * RegisterSubmitThread. Results arrive as Messages through MessageDispatcher on two codes.
 * update() clears the registering flag and, for code 196609, acts on the status in obj: 1 shows
 * step two and starts the resend countdown, 2 confirms a resend, and 3 saves the account and
 * returns to login. The inputs, the captcha loader and the flag are static so the static submit
 * method can read them, and onDestroy resets them.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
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

import cn.evledex.framework.util.PasswordValidator;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.utils.ActionLogRecorder;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.SessionInfoHolder;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.utils.SubscribeManager;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.TopBar;

import java.io.InputStream;
import java.util.Observable;
import java.util.Timer;

public class RegisterActivity extends BaseActivity {
	DrawableHandler helperTask;
	EditText phoneInput, phoneDisplay, answerInput;
	ImageView avatarView;
	TextView requestCodeView, helpLink, resendView;
	RelativeLayout stepOneLayout, stepTwoLayout,resendLayout;
	Button registerButton, verifyButton,resendButton;
	String verifyCode;
	/**
	 * 数字键盘button
	 */
	Button keyA, keyB, keyC, keyD;
	Button key1, key2, key3, key4;

	Timer countdownTimer;
	private CountdownTask2 countdownTask;
	private TopBar topBar;
	/**
	 * These views are assigned in initView, so calling submitRegistration before initView throws
	 * NullPointerException.
	 */
	static EditText codeInput, passwordInput;
	static SubscribeManager captchaLoader;
	/**
	 * 已有的账号名
	 */
	private String existingAccount;
	/**
	 * 密码可见切换按钮
	 */
	private ImageView passwordToggle;
	/**
	 * toast对象
	 */
	private Toast toast;

	static String registerCode, registerPassword, phoneNumber;
	Handler handler = new Handler();
	private int countdownSeconds = 11;

	/**
	 * Codes shorter than 6 characters are rejected. A strength result of 0 passes, and a positive
	 * result n shows entry n-1 of a string array; for example, 2 shows entry 1.
	 */
	public static void submitRegistration(Context submitter) {
		registerPassword = passwordInput.getText().toString();
		registerCode = codeInput.getText().toString();
		Resources res;
		int result;
		if (registerCode.length() < 6) {
			Toast.makeText(submitter, "请输入正确的短信验证码",
					Toast.LENGTH_LONG).show();
		} else {
			result = PasswordValidator.checkPasswordStrength(
					registerPassword, phoneNumber);
			if (result > 0) {
				res = submitter.getResources();
				Toast.makeText(submitter,
						res.getStringArray(2131165188)[result - 1],
						Toast.LENGTH_LONG).show();
			} else {
				new RegisterSubmitThread().start();
				// The flag blocks further submits and next-step requests until update() receives a
				// result.
				registering = true;
			}
		}
	}

	/**
	 * The flag is static, so it outlives the instance, and onDestroy resets it.
	 */
	private static boolean registering = false;

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		// One Toast is reused, so quick successive messages replace its text instead of queuing.
		if (toast == null) {
			toast = Toast.makeText(this, message,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/**
	 * 设置密码可见模式
	 * 
	 * @param visible
	 */
	private void setPasswordVisible(boolean visible) {
		if (visible) {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			passwordToggle.setBackgroundResource(2130837921);
		} else {
			// Using + gives the same value as | here because the two flags share no bits.
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					+ InputType.TYPE_CLASS_TEXT);
			passwordToggle.setBackgroundResource(2130838016);
		}
	}

	/**
	 * 清除会话及账号数据
	 * 
	 * @param context
	 */
	private void clearSession(Context context) {
		// 清理SharedPreference数据
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(
				"usersession",
				Context.MODE_PRIVATE);
		// commit writes synchronously and removes every key in the "usersession" preferences.
		preferences.edit().clear().commit();
		//清理数据库
		AccountDao accountDao = new AccountDao(context);
		accountDao.clearAccounts();
		accountDao.clearMessages();
	}

	final void requestCaptcha() {
		// The loader is static and nulled in onDestroy, so each new screen creates a fresh one
		// before refreshing it.
		if(captchaLoader==null){
			captchaLoader = new SubscribeManager(this);
		}
		captchaLoader.refresh();
		LoadImageThread thread=new LoadImageThread(this);
		new Thread(thread).start();
	}

	final Drawable loadCaptchaDrawable() {
		boolean valid;
		int reloadAttempts;
        Drawable drawable = null;
        
		valid = false;
		reloadAttempts = 0;		
		// There are at most two tries. A drawable with an intrinsic height of -1 or 0 counts as a
		// failed decode and triggers a retry. For example, two decodes of height 0 end the loop,
		// and the second, empty drawable is returned. An exception stops at once and returns the
		// last drawable made, or null.
		while (!valid && reloadAttempts < 2) 
		{
			try {
				reloadAttempts++;		
				InputStream is = captchaLoader.openStream();
				try {
					// The stream is closed in finally even when decoding throws.
					drawable = new BitmapDrawable(is);
				} finally {
					if (is != null) {
						is.close();
					}
				}
				System.out.println("drawable Height:"+drawable.getIntrinsicHeight());
				System.out.println("drawable Width:"+drawable.getIntrinsicWidth());
				if (drawable.getIntrinsicHeight() != -1 && drawable.getIntrinsicHeight() != 0) 
				{
					valid = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("IOException");
				break;
			}
		}//end while
		return drawable;
	}
	
	private boolean checkNetwork() {
		if (!SubscribeUtils.isNetworkConnected(RegisterActivity.this)) {
			Toast.makeText(RegisterActivity.this, "没有网络连接，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;

	}
	
	public void startCountdown() {
		// A new task can only be scheduled once a timer exists. The old task is cancelled so two
		// countdowns never tick together, and the new one first fires after one second, then every
		// second.
		if(countdownTimer != null) {
			if(countdownTask != null)
				countdownTask.cancel();
			countdownTask = new CountdownTask2(this);
			resendView.setText(String.valueOf(countdownTask.secondsLeft));
			countdownTimer.schedule(countdownTask, 1000, 1000);
		}
	}

	/** 绑定消息接收器observer */
	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(
				Integer.valueOf(196609), this);
		MessageDispatcher.getInstance().register(
				Integer.valueOf(196610), this);
	}

	/** 移除消息接收器observer */
	@Override
	public void deleteObserver() {
		// This removes this observer from every code at once, unlike the per-code register calls.
		MessageDispatcher.getInstance().removeObserver(this);
	}

	@Override
	public void initParameter() {
		
		AccountDao accountDao = new AccountDao(this);
		NamedEntity account = accountDao.getAccount();
		if (account != null) {
			// update() compares this stored name with the registered number to choose between
			// updating and replacing the account.
			existingAccount = account.title;
		}
	}

	@Override
	public void initView() {
		setContentView(2130903258);
		helperTask = new DrawableHandler(this);
		passwordToggle = (ImageView) findViewById(R.id.showButton);
		passwordToggle.setOnClickListener(this);
		topBar = (TopBar) findViewById(R.id.register_topbar);
		stepOneLayout = (RelativeLayout) findViewById(R.id.rl_register_step_one);
		stepTwoLayout = (RelativeLayout) findViewById(R.id.rl_register_step_two);
		
		// The screen starts on step one, and the resend button stays hidden.
		stepTwoLayout.setVisibility(View.GONE);
		requestCodeView = (TextView) findViewById(R.id.tv_request_code);
		avatarView = (ImageView) findViewById(R.id.iv_picture_code);
		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		phoneDisplay = (EditText) findViewById(R.id.et_phone_number_step_two);
		answerInput = (EditText) findViewById(R.id.et_verify_code);
		registerButton = (Button) findViewById(R.id.btn_register_next);
		codeInput = (EditText) findViewById(R.id.et_reverify_code);
		passwordInput = (EditText) findViewById(R.id.et_register_password);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		helpLink = (TextView) findViewById(R.id.tv_help_link);
		resendButton = (Button) findViewById(R.id.btn_resend_step_two);
		resendView = (TextView) findViewById(R.id.tv_count_resend);
		resendLayout=(RelativeLayout) findViewById(R.id.rl_resend_step_two);
		resendButton.setVisibility(View.GONE);
		/**
		 * 键盘布局
		 */
		keyA = (Button) findViewById(R.id.button_a);
		keyB = (Button) findViewById(R.id.button_b);
		keyC = (Button) findViewById(R.id.button_c);
		keyD = (Button) findViewById(R.id.button_d);
		key1 = (Button) findViewById(R.id.button_1);
		key2 = (Button) findViewById(R.id.button_2);
		key3 = (Button) findViewById(R.id.button_3);
		key4 = (Button) findViewById(R.id.button_4);
		keyA.setOnClickListener(this);
		keyB.setOnClickListener(this);
		keyC.setOnClickListener(this);
		keyD.setOnClickListener(this);
		key1.setOnClickListener(this);
		key2.setOnClickListener(this);
		key3.setOnClickListener(this);
		key4.setOnClickListener(this);
		requestCodeView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		helpLink.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		topBar.setLeftImgOnClickListener(this);
		helpLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftImg:
			finish();
			break;
		case R.id.btn_verify:
			ActionLogRecorder.getInstance(this).recordActionWithExt(
					104174, 2, "register",
					phoneNumber == null ? "" : phoneNumber);
			// The submit is skipped while an earlier request is still waiting for its result.
			if (checkNetwork() && !registering) {
				submitRegistration(this); // 并请求验证码注册
			}
			break;
		case R.id.showButton:
			if (passwordVisible) {
				passwordVisible = false;
				setPasswordVisible(passwordVisible);
			} else {
				passwordVisible = true;
				setPasswordVisible(passwordVisible);
			}
			break;
		case R.id.btn_register_next:
			phoneNumber = phoneInput.getText().toString();
			verifyCode = answerInput.getText().toString();
			ActionLogRecorder.getInstance(this).recordActionWithExt(
					104174, 1, "register",
					phoneNumber == null ? "" : phoneNumber);
			// 检测手机号码是否合法
			if (!checkNetwork() || registering) {
				break;
			} else {
				if (phoneNumber == null || phoneNumber.equals("")) {
					showToast("请输入手机号码");
					break;
				}
				// For a number that fails isCmccNumber, the toast depends on whether it still
				// matches the general mobile-number format.
				if (!PasswordValidator.isCmccNumber(phoneNumber)) {
					// 如果手机号码没有通过中国移动手机号码的格式验证
					if (PasswordValidator.isMobileNumber(phoneNumber)) {
						// 如果符合手机号的格式
						showToast("暂不支持非移动手机注册");
					} else {
						// 如果不符合手机号的格式
						showToast("请输入正确的手机号码");
					}
					break;
				} else {
					// 检测验证码是否合法
					if (verifyCode == null || verifyCode.equals("")) {
						showToast("请输入验证码");
						break;
					}
					// 进行注册
					Thread thread = new RegisterSendThread(RegisterActivity.this);
					thread.start();
					// The flag is set on the UI thread right after the thread starts, and only
					// update() clears it.
					registering = true;
				}
			}
			break;
		case R.id.btn_resend_step_two:

			if (checkNetwork()) {
				// Unlike the other requests, the resend is not guarded by the registering flag.
				Thread resend = new RegisterCheckThread(RegisterActivity.this);
				resend.start();
			}
			break;
		case R.id.button_a:
			// Each answer button replaces the field's text, so the answer is always a single
			// character.
			answerInput.setText("A");
			break;
		case R.id.button_b:
			answerInput.setText("B");
			break;
		case R.id.button_c:
			answerInput.setText("C");
			break;
		case R.id.button_d:
			answerInput.setText("D");
			break;
		case R.id.button_1:
			answerInput.setText("1");
			break;
		case R.id.button_2:
			answerInput.setText("2");
			break;
		case R.id.button_3:
			answerInput.setText("3");
			break;
		case R.id.button_4:
			answerInput.setText("4");
			break;
		case R.id.tv_request_code:
			if (checkNetwork()) {
				// Tapping the prompt loads a new captcha image without refreshing the loader
				// first.
				LoadImageThread thread = new LoadImageThread(RegisterActivity.this);
				new Thread(thread).start();
			}
			break;
		case R.id.tv_help_link:
			ActivityNavigator.openService(this);
			break;
		default:
			break;
		}
	}

	/** 密码是否可见 */
	private boolean passwordVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new RegisterTaskThread(RegisterActivity.this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// These statics outlive the instance, so they are reset here for the next registration to
		// start clean.
		captchaLoader = null;
		phoneNumber = "";
		registerPassword = "";
		registerCode = "";
		registering = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The password is hidden again on every resume, and the toggle state is reset with it.
		passwordVisible = false;
		setPasswordVisible(passwordVisible);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any incoming message ends the pending request, success or not.
		registering = false;
		Message message = (Message) data;
		System.out.println("[OPERATIONTYPE:]" + message.what);
		System.out.println("[SUMMARY:]" + message.obj);
		if (message.what == 196609) {
			// For this code, obj must be an Integer, or the cast throws.
			int status = (Integer) message.obj;
			if (status == 1) {
				stepOneLayout.setVisibility(View.GONE);
				stepTwoLayout.setVisibility(View.VISIBLE);
				phoneDisplay.setText(phoneNumber);
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				// The old timer is cancelled and a new daemon Timer is created, because a
				// cancelled Timer throws IllegalStateException when asked to schedule.
				countdownTimer = new Timer(true);
				startCountdown();
			}
			if (status == 3) {
				Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
				ContentValues values = new ContentValues();
				values.put("name", phoneNumber);
				values.put("password", registerPassword);

				// 检查是否已经存在当前账号。如果已经存在，则更新密码；否则，新建账号
				AccountDao accountDao = new AccountDao(this);
				// If the stored name equals the number, the password is updated in place. If no
				// account is stored, a new one is saved. Otherwise, say a stored "A" with a
				// registered "B", the session and stored data are wiped before saving.
				if (existingAccount != null
						&& existingAccount.equals(phoneNumber)) {
					accountDao.saveAccountWithId(values, phoneNumber);
				} else if (existingAccount == null) {
					accountDao.saveAccount(values);
				} else {
					clearSession(this);
					accountDao.saveAccount(values);
				}

				SessionInfoHolder.setCurrentUser(phoneNumber);
				// LoginActivity.instance must be set here, or this throws NullPointerException.
				LoginActivity.instance.finish();
				ActivityNavigator.openLoginWithUser(RegisterActivity.this,
						phoneNumber);
				finish();
				
			}
			if (status == 2) {
				Toast.makeText(this, "重新获取成功，请注意查收短信", Toast.LENGTH_LONG).show();
				resendLayout.setVisibility(View.VISIBLE);
				resendButton.setVisibility(View.GONE);
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				countdownTimer = new Timer(true);
				startCountdown();
			}
		} else {
			// Any other code is treated as a failure. It reloads the captcha and shows obj as
			// text, or a network-authentication message when arg1 is 302.
			LoadImageThread thread = new LoadImageThread(RegisterActivity.this);
			new Thread(thread).start();
			String register_sendcode_summary = (String) message.obj;
			Toast.makeText(
					this,
					message.arg1 == 302 ? "当前网络需要认证，请检查您的网络"
							: register_sendcode_summary, Toast.LENGTH_SHORT)
					.show();
		}

	}
}
