package cn.evledex.automail.account;

import android.util.Log;

import cn.evledex.automail.request.callback.ResultCallback;

/**
 * The uploadErrInfo result is only logged; failures go no further.
 */
class ErrorUploadHandler implements ResultCallback {

	final AccountManager accountManager;
	
	ErrorUploadHandler(AccountManager accountManager) {
		this.accountManager = accountManager;
	}

	@Override
	public void onResult(boolean success, String errorCode, String desc) {
		Log.d(accountManager.tag, "uploadErrInfo success = " + success
				+ "  errorCode = " + errorCode + "  desc = " + desc);
	}
}
