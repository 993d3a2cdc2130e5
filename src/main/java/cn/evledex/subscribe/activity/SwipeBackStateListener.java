/*
 * Mirrors the swipe-back layout's drag state into the gestureLocked flag of ContentDetailActivity.
 * Edge touches and threshold crossings are ignored.
 */
package cn.evledex.subscribe.activity;

import android.support.v4.widget.ViewDragHelper;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class SwipeBackStateListener implements SwipeBackLayout.SwipeListener {

	final ContentDetailActivity activity;
	
	SwipeBackStateListener(ContentDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onEdgeTouch(int edgeFlag) {
		
	}
	@Override
	public void onScrollStateChange(int state, float scrollPercent) {
		// Dragging locks gestures; idle and settling unlock them; any other state leaves gestureLocked
		// unchanged.
		switch (state) {
		case ViewDragHelper.STATE_IDLE:
			activity.gestureLocked = false;
			break;
		case ViewDragHelper.STATE_DRAGGING:
			activity.gestureLocked = true;
			break;
		// Settling, the animation after the finger lifts, also clears the lock.
		case ViewDragHelper.STATE_SETTLING:
			activity.gestureLocked = false;
			break;
		}
	}
	@Override
	public void onScrollOverThreshold() {
	}
}
