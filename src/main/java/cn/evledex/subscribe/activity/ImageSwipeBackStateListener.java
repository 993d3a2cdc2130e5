package cn.evledex.subscribe.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class ImageSwipeBackStateListener implements SwipeBackLayout.SwipeListener {

	final ContentIMGDetailActivity activity;
	
	ImageSwipeBackStateListener(ContentIMGDetailActivity ActivityA) {
		activity = ActivityA;
	}
	@Override
	public void onEdgeTouch(int edgeFlag) {
		
	}
	@Override
	public void onScrollStateChange(int state, float scrollPercent) {
		// State 1 locks gestures; 0 and 2 unlock them; any other state leaves gestureLocked
		// unchanged.
		switch (state) {
		case 0:
			activity.gestureLocked = false;
			break;
		case 1:
			activity.gestureLocked = true;
			break;
		case 2:
			activity.gestureLocked = false;
			break;
		}
	}
	@Override
	public void onScrollOverThreshold() {
	}
}
