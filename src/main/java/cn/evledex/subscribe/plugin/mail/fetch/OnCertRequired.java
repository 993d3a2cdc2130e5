/*
 * Runs on the main thread when the login check asks for certificates, and starts a certificate
 * fetch that reports back to the manager's LoginCallback listener.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountTaskRunner;

class OnCertRequired implements Runnable{
	final LoginCallback parent;
	final Account account;
	OnCertRequired(LoginCallback parent,Account account){
		this.parent = parent;
		this.account = account;
	}
	@Override
	public void run() {
		AccountTaskRunner.getInstance(parent.outer.context).fetchCertificates(parent.outer.context, account, parent.outer.listener);
	}
}
