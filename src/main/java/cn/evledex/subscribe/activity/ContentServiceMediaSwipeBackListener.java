/*
 * Swipe-back listener for the media activity. It tracks whether the user is dragging the page by
 * setting the activity's scrolling flag from the drag helper's state changes.
 */
package cn.evledex.subscribe.activity;

import android.support.v4.widget.ViewDragHelper;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class ContentServiceMediaSwipeBackListener implements SwipeBackLayout.SwipeListener {

    final ContentServiceMediaActivity activity;

    ContentServiceMediaSwipeBackListener(ContentServiceMediaActivity activity) {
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
     * scrollPercent is not used, and only the state picks the flag value.
     */
    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
        // scrolling is true only while dragging. Idle and settling clear it, and other states leave
        // it unchanged.
        switch (state) {
            case ViewDragHelper.STATE_IDLE:
                activity.scrolling = false;
                break;
            case ViewDragHelper.STATE_DRAGGING:
                activity.scrolling = true;
                break;
            case ViewDragHelper.STATE_SETTLING:
                activity.scrolling = false;
                break;
            default:
                break;
        }
    }
}
