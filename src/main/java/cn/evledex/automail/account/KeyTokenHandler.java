package cn.evledex.automail.account;

import android.content.Context;
import android.util.Log;

import cn.evledex.automail.request.ServerApi;
import cn.evledex.automail.request.callback.ExtendedCallback;
import cn.evledex.automail.request.callback.PublicKeyCallback;

/**
 * First step of the chain. On success it stores keyToken and requests the password.
 */
class KeyTokenHandler implements PublicKeyCallback {

	private final Context context;
	private final String imsi;
	private final String operator;
	private final ExtendedCallback extendedCallback;
	private final String deviceInfo;
	final AccountManager accountManager;
	
	
	KeyTokenHandler(AccountManager accountManager, Context context, String imsi, String operator, String deviceInfo, ExtendedCallback extendedCallback) {
		this.accountManager = accountManager;
		this.context = context;
		this.imsi = imsi;
		this.operator = operator;
		this.deviceInfo = deviceInfo;
		this.extendedCallback = extendedCallback;
	}

	@Override
	public void onPublicKey(boolean success, String errorCode, String desc,
			String pubKey, String keyToken, String account) {
		Log.d(accountManager.tag, "success:" + success);
		Log.d(accountManager.tag, "errorCode:" + errorCode);
		Log.d(accountManager.tag, "desc:" + desc);

		Log.d(accountManager.tag, "pubKey:" + pubKey);
		Log.d(accountManager.tag, "account:" + account);

		if (success) {
			accountManager.keyToken = keyToken;
			ServerApi.requestPassword(context, imsi, pubKey, operator, 
					keyToken, deviceInfo, extendedCallback);

		} else {
			// 返回212或113时延迟2秒重试，最多3次
			if(errorCode.equals("212") || errorCode.equals("113")) {
				if(accountManager.retryCount < 3) {
					
					Log.d(accountManager.tag, "延迟2秒，重新请求  Thread id = " + Thread.currentThread().getId() );
					
					accountManager.retryCount ++;
					
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// Same operator check as autoConfigAccount. Passing this handler again brings
					// the retry result back here.
					if(operator.equals("3") || operator.equals("4") ) {
						ServerApi.requestPublicKey(context,  imsi, operator, "000", this);
					}				
				} else {
					extendedCallback.onExtended(success, errorCode, desc, null, null, null, null, null);
				}
			} else { 
				// Other errors are passed down the chain so the final callback receives them.
				extendedCallback.onExtended(success, errorCode, desc, null, null, null, null, null);
			}
		}

	}
}
