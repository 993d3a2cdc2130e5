/*
 * Runnable posted after a failed server check: clears the static sending flag, sends the held
 * message with false, then ends the login.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import cn.evledex.subscribe.global.MessageDispatcher;

class ErrorResetTask implements Runnable {
	final RequestCallback parent;

	ErrorResetTask(RequestCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		MailLoginManager.sending = false;
		parent.message.obj = false;
		MessageDispatcher.getInstance().send(parent.message);
		parent.controller.onLoginFinished();
	}

}
