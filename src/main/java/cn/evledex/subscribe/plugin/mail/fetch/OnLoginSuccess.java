/*
 * Runs on the main thread after a successful check and starts account setup, passing the manager's
 * LoginCallback so the setup results come back to it.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountTaskRunner;

class OnLoginSuccess implements Runnable{
	final LoginCallback parent;
	final Account account;
	OnLoginSuccess(LoginCallback parent, Account account){
		this.parent = parent;
		this.account = account;
	}
	@Override
	public void run() {
		AccountTaskRunner.getInstance(parent.outer.context).setupAccount(parent.outer.context, account, parent.outer.listener);	
	}
	
}
