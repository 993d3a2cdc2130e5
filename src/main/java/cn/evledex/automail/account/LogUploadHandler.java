package cn.evledex.automail.account;

import android.util.Log;

import cn.evledex.automail.request.callback.SimpleResultCallback;

/**
 * The uploadLogInfo result is only logged; a failure is neither retried nor passed on.
 */
class LogUploadHandler implements SimpleResultCallback {

    final AccountManager accountManager;

	LogUploadHandler(AccountManager accountManager) {
		this.accountManager = accountManager;
	}

	@Override
	public void onSimpleResult(boolean success, String errorCode, String desc) {
		Log.d(accountManager.tag, "uploadLogInfo success = " + success
				+ "  errorCode = " + errorCode + "  desc = " + desc);
	}
}
