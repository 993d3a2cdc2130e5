/*
 * Shows or hides the subscribe fragment's progress dialog in response to messages posted to this
 * handler, such as the 65537 that SubscribeMenuClickListener sends before unsubscribing.
 */
package cn.evledex.subscribe.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SubscribeHandler extends Handler {
	final SubscribeFragment subscribeFragment;

	SubscribeHandler(final SubscribeFragment subscribeFragment) {
		this.subscribeFragment = subscribeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 65537: {
			Log.i("handler", "show dialog");
			this.subscribeFragment.createDialog(65537);
			break;
		}
		case 65538: {
			Log.i("handler", "dismiss dialog");
			// Dismisses only when a dialog exists and is showing, so a 65538 with no visible
			// dialog does nothing.
			if (this.subscribeFragment.progressDialog != null && this.subscribeFragment.progressDialog.isShowing()) {
				this.subscribeFragment.dismissDialog(65537);
			}
			break;
		}
		default: {
			break;
		}
		}
		super.handleMessage(msg);
	}
}
