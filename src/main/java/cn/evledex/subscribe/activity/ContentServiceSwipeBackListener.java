/*
 * Swipe-back listener for the service detail activity. It keeps flingDisabled set exactly while a
 * drag is in progress, using the drag helper's state changes.
 */
package cn.evledex.subscribe.activity;

import android.support.v4.widget.ViewDragHelper;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class ContentServiceSwipeBackListener implements SwipeBackLayout.SwipeListener {

    final ContentServiceDetailActivity activity;

    ContentServiceSwipeBackListener(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Threshold and edge-touch events are ignored; only state changes affect the activity.
     */
    @Override
    public void onScrollOverThreshold() {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {

    }

    /**
     * scrollPercent is unused; only the state decides the flag.
     */
    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
        // Fling is disabled only while dragging. Idle and settling re-enable it, and other states
        // leave it unchanged.
        switch (state) {
            case ViewDragHelper.STATE_IDLE:
                activity.flingDisabled = false;
                break;
            case ViewDragHelper.STATE_DRAGGING:
                activity.flingDisabled = true;
                break;
            case ViewDragHelper.STATE_SETTLING:
                activity.flingDisabled = false;
                break;
            default:
                break;
        }
    }
}
