/*
 * Mirrors the swipe-back layout's drag state into the detail activity's isLocked flag; the
 * threshold and edge-touch callbacks do nothing.
 */
package cn.evledex.subscribe.activity;

import android.support.v4.widget.ViewDragHelper;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

    class SwipeBackStateListener2 implements SwipeBackLayout.SwipeListener
    {
        final MagazineContentDetailActivity activity;

        SwipeBackStateListener2(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        /**
         * Crossing the release threshold changes nothing here; only onScrollStateChange updates
         * state.
         */
        @Override
        public void onScrollOverThreshold()
        {
        }

        @Override
        public void onEdgeTouch(int edgeFlag)
        {
        }

        @Override
        public void onScrollStateChange(int state, float scrollPercent)
        {
            // isLocked is true only while dragging. Idle and settling clear it, and any other
            // value leaves it as it was.
            switch (state)
            {
                // Example: a drag reports STATE_DRAGGING and sets isLocked true; letting go
                // reports STATE_SETTLING, which clears it before the layout comes to rest.
                case ViewDragHelper.STATE_IDLE:
                    activity.isLocked = false;
                    break;
                case ViewDragHelper.STATE_DRAGGING:
                    activity.isLocked = true;
                    break;
                case ViewDragHelper.STATE_SETTLING:
                    activity.isLocked = false;
                    break;
                default:
                    break;
            }
        }
    }
