/*
 * Drives ReadMailActivity's attachment-download dialog from messages: what 1 shows it, 2 dismisses
 * it, and 3 dismisses it and toasts the error string in obj.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evledex.subscribe.view.LoadingProgressDialog;

class ReadMailHandler extends Handler {
	final ReadMailActivity activity;

	ReadMailHandler(ReadMailActivity readMailActivity) {
		activity = readMailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The dialog is created on first use and reused afterwards, shown again only if it is
			// hidden.
			if (activity.loadingDialog == null) {
				activity.loadingDialog = LoadingProgressDialog.showLoading(activity, "正在下载附件，请稍候...", "");
			} else {
				if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
					activity.loadingDialog.show();
				}
			}
			break;
		case 2:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			break;
		case 3:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// obj must be a String, or the cast throws.
			String err = (String) msg.obj;
			Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
			break;
		}// SwitchEnd
	}
}
