/*
 * Passes every touch on the view to the activity's web view, then returns false so the touched
 * view also handles the event.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ReadMailTouchListener2 implements View.OnTouchListener {
	final TKReadMailMessageActivity2 activity;

	ReadMailTouchListener2(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("MailDebug", "onTouch=============");
		activity.webView.onTouchEvent(event);
		return false;
	}
}
