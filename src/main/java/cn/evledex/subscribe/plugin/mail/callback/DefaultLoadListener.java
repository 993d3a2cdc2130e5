package cn.evledex.subscribe.plugin.mail.callback;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.controller.ControllerListener;

/**
 * Listener for a plain folder load: the list follows the provider's data by itself, so only a
 * failed sync is worth reporting, and that goes to the log.
 */
public class DefaultLoadListener extends ControllerListener {

	@Override
	public void synchronizeMailboxFailed(Account account, String folder, String message) {
		TmLog.warn("ThinkMail", "Loading " + folder + " failed: " + message);
	}
}
