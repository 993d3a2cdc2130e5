/*
 * Listens to mailbox sync progress for MessageListActivity. When isUpdateForMe accepts a start,
 * finish or failure event, it posts a status flag and the folder name to the activity's handler. A
 * finished sync with a positive total also posts a refresh runnable. Every override logs its event
 * and then passes it on to AccountStateListener.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.util.Log;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;

/**
 * 邮箱同步执行后的回调监听类
 * 
 * 
 */
class MessageListSyncListener extends AccountStateListener {
	final MessageListActivity activity;

	public MessageListSyncListener(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	/**
	 * Logs and returns false for every account and folder; this result decides whether the status
	 * and text messages are posted.
	 */
	private boolean isUpdateForMe(Account account, String folder) {
		Log.i("devtester", "updateForMe=====");
		return false;
	}

	@Override
	public void refresh() {
		Log.i("devtester", "informUserOfStatus=====");
	}

	@Override
	public void synchronizeMailboxFinished(Account account, String folder,
			int completed, int total) {
		
		Log.i("devtester", "synchronizeMailboxFinished=====");
		
		if (isUpdateForMe(account, folder)) {
			// An ended sync sends the non-blinking status first, then the folder name as
			// non-blinking text.
			activity.loaderCallbacks.sendStatusMessage(false);
			activity.loaderCallbacks.sendTextMessage(folder, false);
		}
		
		// Only a total above 0 posts the refresh; a sync reporting 0 messages leaves the list as
		// it is.
		if(total > 0) {
			activity.loaderCallbacks.post(new MessageListSyncRefreshRunnable(this));
		}
		// The base class is called after local handling, so the activity's messages are queued
		// before it runs.
		super.synchronizeMailboxFinished(account, folder, completed, total);
	}

	@Override
	public void synchronizeMailboxFailed(Account account, String folder, String message) {
		Log.i("devtester", "synchronizeMailboxFailed=====");
		if (isUpdateForMe(account, folder)) {
			activity.loaderCallbacks.sendStatusMessage(false);
			activity.loaderCallbacks.sendTextMessage(folder, false);
		}
		super.synchronizeMailboxFailed(account, folder, message);
	}

	@Override
	public void synchronizeMailboxStarted(Account account, String folder) {
		// 当邮箱同步时，检测是否该账户和邮箱，如果相同，更新界面信息
		Log.i("devtester", "synchronizeMailboxStarted=====");
		if (isUpdateForMe(account, folder)) {
			// A started sync sends blink flag true for both the status and the folder text.
			activity.loaderCallbacks.sendStatusMessage(true);
			activity.loaderCallbacks.sendTextMessage(folder, true);
		}
		super.synchronizeMailboxStarted(account, folder);
	}

	@Override
	public void synchronizeMailboxHeadersFinished(Account account, String folder, int completed,
			int total) {
		Log.i("devtester", "synchronizeMailboxHeadersFinished=====");

		if (isUpdateForMe(account, folder)) {
			activity.loaderCallbacks.sendStatusMessage(false);
			activity.loaderCallbacks.sendTextMessage(folder, false);
		}
		super.synchronizeMailboxHeadersFinished(account, folder, completed, total);
	}

	@Override
	public void synchronizeMailboxHeadersStarted(Account account, String folder) {
		Log.i("devtester", "synchronizeMailboxHeadersStarted=====");
		super.synchronizeMailboxHeadersStarted(account, folder);
	}

	@Override
	public void folderStatusChanged(Account account, String folder, int completed, int total) {
		Log.i("devtester", "folderStatusChanged=====");
		super.folderStatusChanged(account, folder, completed, total);
	}

	@Override
	public void synchronizeMailboxHeadersProgress(Account account, String folder, int completed, int total) {
		Log.i("devtester", "synchronizeMailboxHeadersProgress=====");
		super.synchronizeMailboxHeadersProgress(account, folder, completed, total);
	}

}
