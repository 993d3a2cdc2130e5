/*
 * Runnable that starts a server check for the given account through the task runner, using the
 * context and listener of the callback's outer manager.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountTaskRunner;

class LoadTask implements Runnable {
	final LoginCallback owner;
	final Account request;

	LoadTask(LoginCallback owner, Account request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		AccountTaskRunner.getInstance(owner.outer.context).checkServer(request, owner.outer.listener);
	}

}
