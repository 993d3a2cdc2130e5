/*
 * Follows mail events for the message that activity.messageReference points at. A uid change for
 * that message's account and folder is copied into the reference and into the loaded
 * sourceMessage, so later uid comparisons keep matching. When the referenced message finishes
 * loading, it is stored as sourceMessage and a ComposeMailUpdater is run to fill the screen.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountStore;
import com.evledex.thinkmail.lib.controller.MessagingListener;
import com.evledex.thinkmail.lib.mail.MailItem;

class ComposeMailListener extends MessagingListener {
	TKComposeActivity activity;

	ComposeMailListener(TKComposeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 邮件uid变化时更新引用的uid
	 */
	@Override
	public void messageUidChanged(Account account, String folder, String uid, String message) {
		if (activity.messageReference == null) {
			return;
		}

		// The account is looked up from the reference's uuid on every event. Account and folder
		// must both match before either uid is compared.
		Account undoneAccount = AccountStore.getInstance(activity).getAccount(
				activity.messageReference.accountUuid);
		String undoneSendFolderName = activity.messageReference.folderName;
		String undoneUid = activity.messageReference.uid;

		if (account.equals(undoneAccount) && folder.equals(undoneSendFolderName)) {
			if (uid.equals(undoneUid)) {
				activity.messageReference.uid = message;
			}

			if (activity.sourceMessage != null
					&& uid.equals(activity.sourceMessage.getUid())) {
				activity.sourceMessage.setUid(message);
			}
		}

	}

	@Override
	public void messageLoaded(final Account account, String folder, String uid,
			final MailItem message) {
		if (activity.messageReference == null
				|| !activity.messageReference.uid.equals(uid)) {
			return;
		}
		activity.sourceMessage = message;

		// Posting through runOnUiThread keeps ComposeMailUpdater's view work on the main thread,
		// whichever thread calls this. Its first run calls loadForAction and sets pendingSend.
		activity.runOnUiThread(new ComposeMailUpdater(this, message));
	}

	/**
	 * 获取发送失败的信息
	 */
	@Override
	public void loadMessageFailed(Account account, String folder, String uid, Throwable e) {
		if (activity.messageReference == null
				|| !activity.messageReference.uid.equals(uid)) {
			return;
		}
	}

	@Override
	public void loadMessageFinished(Account account, String folder, String uid) {
		if (activity.messageReference != null
				&& !activity.messageReference.uid.equals(uid)) {
			return;
		}
	}

	@Override
	public void sendPendingMessagesStarted(Account account) {
		super.sendPendingMessagesStarted(account);
	}

	@Override
	public void sendPendingMessagesCompleted(Account account) {
		super.sendPendingMessagesCompleted(account);
	}

	@Override
	public void sendPendingMessagesFailed(Account account) {
		super.sendPendingMessagesFailed(account);
	}

}
