/*
 * Account state listener tied to a MessageListHandler2. Each progress report is passed to the base
 * class and then triggers sendRefresh on the handler, while status reports only reach the base
 * class.
 */
package cn.evledex.subscribe.plugin.mail.listener;

import cn.evledex.subscribe.plugin.mail.activity.MessageListHandler2;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;

public class RefreshStateListener extends AccountStateListener {
	private MessageListHandler2 activity;

	public RefreshStateListener(MessageListHandler2 accountListener) {
		this.activity = accountListener;
	}

	@Override
	public void onProgress(Account account, String folder, int progress, int max) {
		super.onProgress(account, folder, progress, max);
		// Called for every progress report, so the handler may refresh many times during one sync.
		activity.sendRefresh();
	}

	@Override
	public void onStatus(Account account, String folder, String status) {
		super.onStatus(account, folder, status);
	}
}
