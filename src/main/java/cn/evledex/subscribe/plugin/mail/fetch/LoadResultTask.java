/*
 * Runnable posted after a successful or existing-account result; it starts another server check
 * for the returned account, using the manager's context and listener.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountTaskRunner;

class LoadResultTask implements Runnable {
	final RequestCallback parent;
	final Account request;

	LoadResultTask(RequestCallback parent, Account request) {
		this.parent = parent;
		this.request = request;
	}

	@Override
	public void run() {
		AccountTaskRunner.getInstance(parent.controller.context).checkServer(request, parent.controller.listener);
	}

}
