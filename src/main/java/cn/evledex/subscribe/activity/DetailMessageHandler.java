/*
 * Handles UI messages for ContentDetailActivity. A what of 1 applies the font size in arg1 through
 * a JavaScript call, 2 reveals the web view, 9 closes the loading dialog, and the activity's
 * requestCode shows the report view.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailMessageHandler extends Handler{
	final ContentDetailActivity activity;

	 DetailMessageHandler(ContentDetailActivity activitya) {
		activity = activitya;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			int fontSize = msg.arg1;
			activity.webView
					.loadUrl((new StringBuilder(
							"javascript:changefont("))
							.append(fontSize).append(")").toString());
		} else if (msg.what == 2) {
			// The mask is hidden unless comeFrom is a prefix of MyFavoritesActivity.
			if (!"MyFavoritesActivity".startsWith(ContentDetailActivity.comeFrom)) {
				activity.hideMaskDelayed();
			}
			activity.webView.setVisibility(View.VISIBLE);
		} else if (msg.what == 9) {
			activity.dismissLoadingDialog();
		} else if (msg.what == activity.requestCode) {
			activity.reportView.setVisibility(View.VISIBLE);
		}

	}
}
