/*
 * Final step of a successful setup, run on the main thread: syncs the new account through
 * AccountController when one was given, clears the sending flag and sends the login Message with
 * obj true.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.app.Application;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.global.MessageDispatcher;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.controller.AccountController;

class OnAccountReady implements Runnable{
	final LoginCallback parent;
	final Account account;
	OnAccountReady(LoginCallback parent, Account account){
		this.parent = parent;
		this.account = account;
	}
	@Override
	public void run() {
		// A null account skips the sync but still reports success.
		if(account != null){
			AccountController.getInstance((Application)ReadmaApplication.appContext).syncAccount(account, true, null);
		}
		MailLoginManager.sending = false;
		parent.message.obj = true;
		MessageDispatcher.getInstance().send(parent.message);
	}
}
