package cn.evledex.automail.account;

import android.content.Context;
import android.util.Log;

import cn.evledex.automail.request.callback.LogCallback;
import cn.evledex.automail.request.callback.TwoPassCallback;

/**
 * Last step of the chain: receives the password key and reports the run's result.
 */
class LoginResultHandler implements TwoPassCallback {
    private final Context context;
    private final LogCallback callback;

    final AccountManager accountManager;

	LoginResultHandler(AccountManager accountManager,  Context context, LogCallback callback) {
		this.accountManager = accountManager;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onTwoPass(boolean success, String errorCode, String desc,
			String passId, String mobileNumber, String emailAddress,
			String pwdKey) {

		Log.d(accountManager.tag, "success:" + success);
		Log.d(accountManager.tag, "errorCode:" + errorCode);
		Log.d(accountManager.tag, "desc:" + desc);

		Log.d(accountManager.tag, "passid:" + passId);
		Log.d(accountManager.tag, "mobilenumber:" + mobileNumber);
		Log.d(accountManager.tag, "emailaddress:" + emailAddress);


		if (success) {
			// pwdKey is set only on success. saveAccount then stores it with the twoPwd and number
			// that PasswordRequestHandler kept.
			accountManager.pwdKey = pwdKey;

			accountManager.saveAccount(context);
		}


		// Null when the run was started by startAutoConfig.
		if (callback != null) {
			callback.onLog(success, errorCode, desc);
		}
	}
}
