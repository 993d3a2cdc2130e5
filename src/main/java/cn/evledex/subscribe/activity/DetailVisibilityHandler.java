/*
 * Shows the detail screen's report button when a message whose what equals the activity's
 * retryCode arrives. All other messages change nothing.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailVisibilityHandler extends Handler {

	final MagazineContentDetailActivity detailActivity;

	DetailVisibilityHandler(MagazineContentDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == detailActivity.retryCode) {
			detailActivity.reportButton.setVisibility(View.VISIBLE);
		}
	}
}
