package cn.evledex.subscribe.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Consumes a double tap so the web view does not zoom; touchConsumed makes dispatchTouchEvent drop
 * the next event of the gesture as well.
 */
class ContentServiceDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final ContentServiceDetailActivity activity;

	ContentServiceDoubleTapListener(ContentServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		activity.touchConsumed = true;
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
