/*
 * Account state listener whose progress and status overrides only forward to AccountStateListener,
 * so it behaves exactly like the base class while still being a concrete type to pass around.
 */
package cn.evledex.subscribe.plugin.mail.listener;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;

/**
 * 默认的监听器，只调用父类的实现
 * 
 */
public class DefaultStateListener extends AccountStateListener {
	@Override
	public void onProgress(Account account, String folderName, int progress, int max) {
		super.onProgress(account, folderName, progress, max);
	}

	@Override
	public void onStatus(Account account, String folderName, String statusMessage) {
		super.onStatus(account, folderName, statusMessage);
	}
}
