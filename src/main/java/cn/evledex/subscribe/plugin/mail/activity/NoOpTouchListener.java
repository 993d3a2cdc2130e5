/*
 * Touch listener that never consumes an event; it returns false so the touched view handles the
 * touch as usual.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
	final TKMailMessageListActivity activity;

	NoOpTouchListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
