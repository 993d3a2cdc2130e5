/*
 * Receives account sync callbacks for the mail list activity and forwards each one to the base
 * listener. Before forwarding, some callbacks send loading and folder messages to the activity's
 * MessageListHandler2, but only when isTargetAccount accepts the account and folder. A finished
 * update with a positive total also posts FolderSyncRefreshTask to that handler.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;

class FolderSyncListener extends AccountStateListener {
	final TKMailMessageListActivity activity;

	public FolderSyncListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Decides whether a callback concerns the list being shown; as written it returns false for
	 * every account and folder.
	 */
	private boolean isTargetAccount(Account account, String s) {
		return false;
	}

	@Override
	public void syncStarted() {
	}

	@Override
	public void updateFinished(Account account, String folderName, int currentProgress,
			int totalProgress) {
		if (isTargetAccount(account, folderName)) {

			// False is sent for both loading and the folder flag. MessageListHandler2 takes no
			// visible action for either code.
			activity.messageHandler.sendLoading(false);
			activity.messageHandler.sendFolderMessage(folderName, false);
		}
		// Any positive total, for example 5, posts a refresh task; a total of 0 posts nothing.
		if (totalProgress > 0) {
			// 新邮件刷新
			activity.messageHandler.post(new FolderSyncRefreshTask(this));
		}
		// In each override that notifies the activity, super is called after the activity's
		// messages are sent.
		super.updateFinished(account, folderName, currentProgress, totalProgress);
	}

	@Override
	public void refreshListNotification(Account account, String folder, String emailAccount) {
		if (isTargetAccount(account, folder)) {
			activity.messageHandler.sendLoading(false);
			activity.messageHandler.sendFolderMessage(folder, false);
		}
		super.refreshListNotification(account, folder, emailAccount);
	}

	@Override
	public void syncStopped(Account account, String folder) {
		if (isTargetAccount(account, folder)) {
			// A stopped sync is the only callback that sends true for both loading and the folder
			// flag.
			activity.messageHandler.sendLoading(true);
			activity.messageHandler.sendFolderMessage(folder, true);
		}
		super.syncStopped(account, folder);
	}

	@Override
	public void updateStarted(Account account, String folder, int currentProgress,
			int totalProgress) {
		if (isTargetAccount(account, folder)) {
			activity.messageHandler.sendLoading(false);
			activity.messageHandler.sendFolderMessage(folder, false);
		}
		super.updateStarted(account, folder, currentProgress, totalProgress);
	}

	@Override
	public void syncFinished(Account account, String folder) {
		super.syncFinished(account, folder);
	}

	@Override
	public void analyseCertStart(Account account, String folder, int currentProgress,
			int totalProgress) {
		super.analyseCertStart(account, folder, currentProgress, totalProgress);
	}

	@Override
	public void analyseCertProcessing(Account account, String folder, int currentProgress,
			int totalProgress) {
		super.analyseCertProcessing(account, folder, currentProgress, totalProgress);
	}

}
