package cn.evledex.subscribe.plugin.mail.callback;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.controller.ControllerListener;

import cn.evledex.subscribe.plugin.mail.activity.MessageListHandler2;

/**
 * Listener for "load more": when the folder's sync ends, whether it succeeded or not, the message
 * list handler is told to refresh, which hides the footer and allows the next load.
 */
public class HandlerLoadListener extends ControllerListener {
	private final MessageListHandler2 handler;

	public HandlerLoadListener(MessageListHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public void synchronizeMailboxFinished(Account account, String folder, int completed, int total) {
		handler.sendRefresh();
	}

	@Override
	public void synchronizeMailboxFailed(Account account, String folder, String message) {
		handler.sendRefresh();
	}
}
