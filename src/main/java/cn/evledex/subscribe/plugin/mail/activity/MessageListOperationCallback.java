/*
 * Turns account-setting results into user messages on MessageListActivity. onSet reports the
 * preview line count and onUnset the preview mail count, each posting a success or failure
 * runnable through the activity's handler.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.OperationCallback;
import com.evledex.thinkmail.lib.accountsetup.ResultCode;

class MessageListOperationCallback extends OperationCallback {
	final MessageListActivity activity;

	MessageListOperationCallback(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	@Override
	public void onUnset(ResultCode resultCode, Account mailAccount, Exception e) {
		// Any result other than RESULTCODE_SUCCESS counts as failure. Posting runs the message on
		// the handler's looper thread, whichever thread reports the result.
		if (resultCode == ResultCode.RESULTCODE_SUCCESS) {
			activity.loaderCallbacks.post(new MessageListPreviewCountSuccessRunnable(this));
		} else {
			activity.loaderCallbacks.post(new MessageListPreviewCountFailureRunnable(this));
		}
	}

	@Override
	public void onSet(ResultCode resultCode, Account mailAccount, Exception e) {
		if (resultCode == ResultCode.RESULTCODE_SUCCESS) {
			activity.loaderCallbacks.post(new MessageListLineCountSuccessRunnable(this));
		} else {
			activity.loaderCallbacks.post(new MessageListLineCountFailureRunnable(this));
		}
	}

}
