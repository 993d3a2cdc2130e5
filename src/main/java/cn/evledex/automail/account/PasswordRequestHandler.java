package cn.evledex.automail.account;

import android.content.Context;
import android.util.Log;

import cn.evledex.automail.util.AccountUtil;
import cn.evledex.automail.request.ApiConstants;
import cn.evledex.automail.request.ServerApi;
import cn.evledex.automail.request.callback.ExtendedCallback;
import cn.evledex.automail.request.callback.TwoPassCallback;

// 处理密码请求结果，签名后再向服务器请求密码密钥
class PasswordRequestHandler implements ExtendedCallback{
	private final Context context;
	private final String imsi;
	private final TwoPassCallback twoPassCallback;
    final AccountManager accountManager;

	PasswordRequestHandler(AccountManager accountManager, Context context, String imsi, TwoPassCallback twoPassCallback) {
		this.accountManager = accountManager;
		this.context = context;
		this.imsi = imsi;
		this.twoPassCallback = twoPassCallback;
	}

	@Override
	public void onExtended(boolean success, String errorCode, String desc,
			String passId, String mobileNumber, String emailAddress,
			String twoPwd, String ks) {
		Log.d(accountManager.tag, "success:" + success);
		Log.d(accountManager.tag, "errorCode:" + errorCode);
		Log.d(accountManager.tag, "desc:" + desc);

		Log.d(accountManager.tag, "passid:" + passId);
		Log.d(accountManager.tag, "mobilenumber:" + mobileNumber);
		Log.d(accountManager.tag, "emailaddress:" + emailAddress);

		// Signing needs the keyToken from the public-key step. Without it nothing is sent, and
		// twoPassCallback is never called for this run.
		if (success) {
			if (accountManager.keyToken != null) {
				final String cNonce = AccountUtil.generateNonce();
				final String timeStamp = System.currentTimeMillis() + "";
				final String signature = computeSignature(passId, ks, cNonce, timeStamp);

				ServerApi.requestPwdKey(context, mobileNumber, signature,
						ApiConstants.PWD_KEY_REQUEST_PARAM, imsi, cNonce, timeStamp, twoPassCallback);

				// Kept on the manager for saveAccount once LoginResultHandler receives the key.
				accountManager.twoPwd = twoPwd;
				accountManager.mobileNumber = mobileNumber;
			}

		} else {
			// Failures are passed on with null fields so the final callback still sees the error.
			twoPassCallback.onTwoPass(success, errorCode, desc, null, null,
					null, null);
		}
	}

	/**
	 * Signs passId, cNonce and timeStamp joined in that order with ks. For example, "p1", "n" and
	 * "1700000000000" give "p1n1700000000000".
	 */
	private String computeSignature(String passId, String ks, final String cNonce,
			final String timeStamp)  {
		final String srcDate = new StringBuilder(passId).append(cNonce).append(timeStamp).toString();
		final String signature = AccountUtil.sign(ks, srcDate);

		Log.d(accountManager.tag, "passid = " + passId + " cNonce = " + cNonce + " timeStamp = " + timeStamp);
		System.out.println("debug:--->" + srcDate);
		return signature;
	}

}
