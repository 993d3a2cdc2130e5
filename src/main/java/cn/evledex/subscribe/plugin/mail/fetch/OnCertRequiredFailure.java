/*
 * Ends the login as failed when setup still demands a certificate: it clears the sending flag and
 * sends the login Message with obj false.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import cn.evledex.subscribe.global.MessageDispatcher;

class OnCertRequiredFailure implements Runnable{
	final LoginCallback parent;

	OnCertRequiredFailure(LoginCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		MailLoginManager.sending = false;
		parent.message.obj = false;
		MessageDispatcher.getInstance().send(parent.message);
	}
}
