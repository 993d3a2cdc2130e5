/*
 * Turns image-load messages from the product screen's load callbacks into screen updates: a
 * success shows the postcard once every bitmap is in, a failure shows the load error.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ProductHandler extends Handler {
	final ProductPostcardActivity activity;

	ProductHandler(ProductPostcardActivity activity) {
		this.activity = activity;
	}

	// 1: an image finished downloading, 99: an image download failed
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			Log.d("postcard_debug", "getmessage:" + message.what);
			// Checked on every success, so with three images the postcard is shown once all three
			// have arrived.
			if (this.activity.isAllBitmapsLoaded()) {
				Log.d("postcard_debug", "check:" + message.what);
				this.activity.showLoadedPostcard();
			}
			break;
		case 99:
			Log.d("postcard_debug", "getfailmessage:" + message.what);
			this.activity.showLoadError();
			break;
		default:
			break;
		}
	}
}
