/*
 * Turns numbered messages into UI changes on the read-mail screen, using the activity's
 * progressDialog field: what 1 shows or re-shows the loading dialog, 2 dismisses it, and 3
 * dismisses it and toasts the text in obj.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evledex.subscribe.view.LoadingProgressDialog;

class AttachmentHandler extends Handler {
	final TKReadMailMessageActivity2 activity;

	AttachmentHandler(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 更新UI
		switch (msg.what) {
		case 1:
			// 显示进度条
			if (activity.progressDialog == null) {
				// The dialog is created on the first what 1 and stored in the activity, so later
				// messages reuse it.
				activity.progressDialog = LoadingProgressDialog.showLoading(
						activity, "正在下载附件，请稍候...", "");
			} else if (activity.progressDialog != null
					&& !activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			break;
		case 2:
			// 隐藏进度条
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}

			break;
		case 3:
			// 隐藏进度条
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// obj must hold a String, as AttachmentOpenTask sends for the no-viewer case.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

}
