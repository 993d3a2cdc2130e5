/*
 * Failure path for LoginCallback: clears the static sending flag, sends the owner's message with
 * false, then tells the outer manager the login finished.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import cn.evledex.subscribe.global.MessageDispatcher;

class ResetTask implements Runnable {
	final LoginCallback owner;

	ResetTask(LoginCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MailLoginManager.sending = false;
		owner.message.obj = false;
		MessageDispatcher.getInstance().send(owner.message);
		owner.outer.onLoginFinished();
	}

}
