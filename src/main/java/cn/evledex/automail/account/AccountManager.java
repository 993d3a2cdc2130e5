package cn.evledex.automail.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evledex.automail.data.ActivationPrefs;
import cn.evledex.automail.util.AccountUtil;
import cn.evledex.automail.util.DeviceUtil;
import cn.evledex.automail.util.EncryptUtil;
import cn.evledex.automail.util.SimUtils;
import cn.evledex.automail.request.ServerApi;
import cn.evledex.automail.request.callback.ClientCheckCallback;
import cn.evledex.automail.request.callback.ExtendedCallback;
import cn.evledex.automail.request.callback.LogCallback;
import cn.evledex.automail.request.callback.PublicKeyCallback;
import cn.evledex.automail.request.callback.TwoPassCallback;

/**
 * Singleton that holds the state of one auto-config run. The handler callbacks fill keyToken,
 * twoPwd, mobileNumber and pwdKey one step at a time.
 */
public class AccountManager {
	private static AccountManager instance;
	String tag = getClass().getSimpleName();
	/**
	 * Shared by all runs. autoConfigAccount resets it to 0, and KeyTokenHandler counts its
	 * public-key retries against it.
	 */
	static int retryCount = 0;

	
	private AccountManager() {

	}

	public static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}

		return instance;
	}
	
	String keyToken;
	String pwdKey;
	String twoPwd;

	String mobileNumber;

	//保存账号到本地缓存
	final void saveAccount(Context context) {
		if (twoPwd == null || pwdKey == null) {
			return;
		}
		
		ActivationPrefs.getInstance().saveAccountInfo(context, mobileNumber, twoPwd, pwdKey);
	}
	
	
	/**
	 * 日志上传类型  1：开机启动 2：IP PUSH 触发 3：Web 读信页触发 4：换卡触发 5：弹窗确认配置 6：通知栏确认配置
	 * 7：弹窗销毁 8：通知栏配置提示清除 9：引导页触发  10:选择自动配置  11:选择关闭引导页   12：选择不再提醒  13：调用原生邮箱  14：自动填充成功  15：自动配置成功
	 */
	public void logTriggerEvent(Context context, int type) {
		switch (type) {
		case 1:
			Log.d(tag, "开机启动");
			break;
		case 2:
			Log.d(tag, "IP PUSH 触发");
			break;

		case 3:
			Log.d(tag, "WEB 读信页触发");
			break;

		case 4:
			Log.d(tag, "换卡触发");
			break;
		case 5:
			Log.d(tag, "弹窗确认配置");
			break;
		case 6:
			Log.d(tag, "通知栏确认配置");
			break;

		case 7:
			Log.d(tag, "弹窗销毁");
			break;

		case 8:
			Log.d(tag, "通知栏配置提示清除");
			break;
		case 9:
			Log.d(tag, "触发引导页");
			break;
			
		case 10:
			Log.d(tag, "选择开启自动配置");
			break;
			
		case 11:
			Log.d(tag, "选择关闭引导页");
			break;

		case 12:
			Log.d(tag, "选择不再提醒");
			break;

		case 13:
			Log.d(tag, "调用原生邮件客户端");
			break;

		case 14:
			Log.d(tag, "自动填充账号密码成功");
			break;
		case 15:
			Log.d(tag, "自动配置邮箱成功");
			break;
			
		default:
			break;
		}

		// Every type is uploaded, including values outside 1 to 15, which the switch only leaves
		// unlogged.
		ServerApi.uploadLogInfo(context, type, new LogUploadHandler(this));
	}
	
	
	
	public void uploadErrInfo(Context context, int codeId, String errorInfo)  {
		ServerApi.uploadErrInfo(context, codeId, errorInfo, new ErrorUploadHandler(this));
	}
	
	
	
	
	
	public void requestLoginRecord(Context context, ClientCheckCallback callback) {
		
		String mobileNum = getAccount(context);
		String password = getEncryptedPassword(context);
		
		// Without a stored number and encrypted password, the callback gets false and the server
		// is not contacted.
		if(TextUtils.isEmpty(mobileNum) || TextUtils.isEmpty(password)) {
			callback.onClientCheck(false, null, null, false, false );
			return;
		}
		
		Log.d(tag, "reqLoginRecord mobileNum = " + mobileNum);
		
		ServerApi.requestLoginRecord(context, mobileNum, password, callback);
	}
	
	
	
	/**
	 * Runs the chain public key, then password, then password key, with each handler starting the
	 * next step. The callback may be null, as startAutoConfig passes.
	 */
	public void autoConfigAccount(final Context context ,  final LogCallback callback) {
		
		ServerApi.init(context);
		
		final String imsi = SimUtils.getInstance(context).getImsi();
		
		Log.d(tag, "Imsi = " + imsi);
		
		// Each run gets its own three retries.
		retryCount = 0;
		
		final TwoPassCallback twoPassCallback = new LoginResultHandler(this, context, callback);

		final ExtendedCallback extendedCallback = new PasswordRequestHandler(this, context, imsi, twoPassCallback);

		final String operator = AccountUtil.getOperatorType(context);
		final String deviceInfo = DeviceUtil.getDeviceInfo(context);

		final PublicKeyCallback publicKeyCallback = new KeyTokenHandler(this, context, imsi, operator, deviceInfo, extendedCallback);

		// Only operator codes "3" and "4" start the chain. For any other value this only logs, and
		// the callback is never called.
		if (!operator.equals("3")  && !operator.equals("4") ) {
			Log.e(tag, "can not get password, this is not chinal mobile useer ");
		} else {
			ServerApi.requestPublicKey(context,  imsi, operator, "000", publicKeyCallback);
		}

	}


	/**
	 * The card's account was fetched: its number and encrypted password are stored.
	 */
	public boolean isAccountOpened(Context context) {
		return !isAccountEmpty(context) && !TextUtils.isEmpty(getEncryptedPassword(context));
	}

	/**
	 * Fetches the card's account again, replacing the stored one.
	 */
	public void syncAccountState(Context context) {
		startAutoConfig(context);
	}

	/**
	 * Asks the server for the activation switches; ConfigHandler saves them.
	 */
	public void updateConfig(Context context) {
		uploadLogInfo(context);
	}

	/**
	 * Asks the server whether the card's user already has the account in a mail client.
	 */
	public void checkClient(Context context, ClientCheckCallback callback) {
		ServerApi.checkClient(context, SimUtils.getInstance(context).getImsi(), callback);
	}

	/**
	 * Logs the card now in the phone with the server.
	 */
	public void submitLog(Context context, LogCallback callback) {
		ServerApi.submitLog(context, SimUtils.getInstance(context).getImsi(), DeviceUtil.getDeviceInfo(context), callback);
	}

	public void logDeviceInfo(Context context, int codeId, String deviceInfo) {
		uploadErrInfo(context, codeId, deviceInfo);
	}

	public boolean isAccountEmpty(Context context) {
		return TextUtils.isEmpty(getAccount(context));
	}

	

	
	/**
	 * Returns null if the stored encrypted password or key is empty. Otherwise returns whatever
	 * EncryptUtil.decrypt gives.
	 */
	public String getPassword(Context context) {
		String encryptedPwd = ActivationPrefs.getInstance().getEncryptedPassword(context);
		String pwdKey = ActivationPrefs.getInstance().getPwdKey(context); 
		
		String result = null;
		
		if(!TextUtils.isEmpty(encryptedPwd) && !TextUtils.isEmpty(pwdKey)) {
		  result = EncryptUtil.decrypt(encryptedPwd, pwdKey);
		}
		
		Log.d(tag, "decrypt password success = " + (result != null));
		
		return result;
	}
	
	public String getEncryptedPassword(Context context) {
		return ActivationPrefs.getInstance().getEncryptedPassword(context);
	}


	/**
	 * 获取手机号
	 * @param context
	 * @return
	 */
	public String getAccount(Context context) {
		return ActivationPrefs.getInstance().getMobileNumber(context);
	}

	/**
	 * 获取139邮箱地址
	 * @param context
	 * @return
	 */
	public String getEmailAddress(Context context) {
		// The stored number is not checked here; isAccountEmpty tests the same value.
		return getAccount(context) + "@139.com";
	}


	/**
	 * 启动自动配置
	 * @param context
	 */
	public void startAutoConfig(final Context context) {
		autoConfigAccount(context, null);
	}

	/**
	 * 请求服务端配置开关，成功后保存并启动自动填充服务
	 * @param context
	 */
	public void uploadLogInfo(Context context) {

		// Requests the server config switches for the stored number. ConfigHandler saves them and
		// starts the auto-fill service on success.
		ServerApi.requestConfig(context, getAccount(context), new ConfigHandler(this, context));
	}




}
