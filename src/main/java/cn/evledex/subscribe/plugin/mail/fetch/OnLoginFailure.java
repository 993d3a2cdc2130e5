/*
 * Ends the login as failed: clears the sending flag, sends the login Message with obj false, then
 * calls the manager's onLoginFinished.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import cn.evledex.subscribe.global.MessageDispatcher;

class OnLoginFailure implements Runnable{
	final LoginCallback parent;
	OnLoginFailure(LoginCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		MailLoginManager.sending = false;
		parent.message.obj = false;
		MessageDispatcher.getInstance().send(parent.message);
		parent.outer.onLoginFinished();
	}
	
}
