/*
 * Callback that routes a server-check result back onto the manager's handler thread: success or an
 * existing account posts a LoadResultTask, and any other code posts an ErrorResetTask that reports
 * failure.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.os.Message;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.ResultCode;
import com.evledex.thinkmail.lib.accountsetup.SetupCallback;

class RequestCallback extends SetupCallback {
	final MailLoginManager controller;
	final Message message;

	RequestCallback(MailLoginManager controller, Message message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public void onResult(ResultCode resultCode, Account request, Exception ex) {
		// Only the result code chooses the follow-up task.
		if ((resultCode == ResultCode.RESULTCODE_SUCCESS) || resultCode == ResultCode.RESULTCODE_EXIST)
			controller.handler.post(new LoadResultTask(this, request));
		else
			controller.handler.post(new ErrorResetTask(this));
	}

}
