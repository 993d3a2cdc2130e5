/*
 * Logs in to mail with the stored account's title and description; TabMenuCallback starts this
 * task on a new thread, so the login runs off the caller's thread.
 */
package cn.evledex.subscribe.fragment;

import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;

class MailPluginTask implements Runnable {
	final TabMenuCallback callback;
	final NamedEntity mailInfo;

	MailPluginTask(final TabMenuCallback callback, final NamedEntity mailInfo) {
		this.callback = callback;
		this.mailInfo = mailInfo;
	}

	@Override
	public void run() {
		new MailLoginManager(callback.moreClickListener.tabFragment.getActivity(), mailInfo.getTitle(),
				mailInfo.getDescription()).login();
	}
}
