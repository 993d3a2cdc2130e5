/*
 * Turns account set and unset results into work posted to activity.messageHandler. A set posts
 * ListRefreshTask on success and ListLoadTask otherwise. An unset posts ListUpdateTask on success
 * and ListSyncTask otherwise.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.OperationCallback;
import com.evledex.thinkmail.lib.accountsetup.ResultCode;

class MailListListener extends OperationCallback {
	final TKMailMessageListActivity activity;
	MailListListener(TKMailMessageListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSet(final ResultCode result, final Account account,
			final Exception exception) {
		if (result == ResultCode.RESULTCODE_SUCCESS) {
			// Posting moves the follow-up onto the handler's thread instead of running it inside
			// this callback.
			activity.messageHandler.post(new ListRefreshTask(this));
		} else {
			activity.messageHandler.post(new ListLoadTask(this));
		}

	}
	@Override
	public void onUnset(final ResultCode result, final Account account,
			final Exception exception) {
		if (result == ResultCode.RESULTCODE_SUCCESS) {
			activity.messageHandler.post(new ListUpdateTask(this));
		} else {
			activity.messageHandler.post(new ListSyncTask(this));

		}

	}

}
