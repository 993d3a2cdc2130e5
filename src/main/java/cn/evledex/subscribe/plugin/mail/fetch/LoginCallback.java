/*
 * Turns each account-library callback into a Runnable posted on the manager's main-thread handler,
 * so each next step and each result report runs on the main looper. A successful check leads to
 * account setup, a certificate demand leads to a certificate fetch, and a successful fetch leads
 * to LoadTask. A successful setup leads to OnAccountReady. Other outcomes post the matching
 * failure or reset task, and every runnable reaches the manager and the result Message through
 * this object.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.os.Message;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountTaskCallback;
import com.evledex.thinkmail.lib.accountsetup.ResultCode;

class LoginCallback extends AccountTaskCallback{
	
	final MailLoginManager outer;
	/**
	 * One Message serves the whole login; the runnables that end it set obj to true or false and
	 * send it.
	 */
	final Message message;
	LoginCallback(MailLoginManager outer, Message message){
		this.outer = outer;
		this.message = message;
	}
	@Override
	public void onCheckComplete(ResultCode result, Account account,
			Exception exception) {
		if(result == ResultCode.RESULTCODE_SUCCESS){
			outer.handler.post(new OnLoginSuccess(this,account));
		}else if(result == ResultCode.RESULTCODE_GETCERT){
			outer.handler.post(new OnCertRequired(this, account));
		}else{
			outer.handler.post(new OnLoginFailure(this));
		}
	}

	@Override
	public void onSetupComplete(ResultCode result, Account account,
			Exception exception) {
		if(result == ResultCode.RESULTCODE_SUCCESS){
			outer.handler.post(new OnAccountReady(this,account));
		}else if(result == ResultCode.RESULTCODE_GETCERT){
			outer.handler.post(new OnCertRequiredFailure(this));
		}else{
			outer.handler.post(new ResetTask(this));
		}
	}

	@Override
	public void onCertificateFetched(ResultCode result, Account account,
			Exception exception) {
		if(result == ResultCode.RESULTCODE_SUCCESS){
			outer.handler.post(new LoadTask(this,account));
		}else{
			outer.handler.post(new OnLoginFailure(this));
		}
	}
}
