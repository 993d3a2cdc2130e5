/*
 * Passes every touch on its view to the mail web view, then returns false so the touched view
 * still handles the event.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.MotionEvent;
import android.view.View;

class ReadMailTouchListener implements View.OnTouchListener {
	final ReadMailActivity activity;

	ReadMailTouchListener(ReadMailActivity readMailActivity) {
		activity = readMailActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.webView.onTouchEvent(event);
		return false;
	}
}
