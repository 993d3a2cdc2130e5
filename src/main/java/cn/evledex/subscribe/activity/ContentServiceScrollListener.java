/*
 * Tracks the detail scroll view's vertical offset in listPosition. It reports a reading-end event
 * the first time the bottom of the content comes within 20 pixels of the visible area.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.OnBoundsChangedListener;

class ContentServiceScrollListener implements OnBoundsChangedListener {

    final ContentServiceDetailActivity activity;

    ContentServiceScrollListener(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoundsChanged(int l, int t, int oldl, int oldt) {
        activity.listPosition = t;
        if (!activity.finishing) {
            // reported once, when the bottom of the content is reached
            if (activity.scrollView.getChildAt(0).getMeasuredHeight() - 20 <= activity.listPosition
                    + activity.scrollView.getHeight()) {
                // finishing is set before reporting, so later scrolls skip the check and the event
                // is never repeated.
                activity.finishing = true;
                AnalyticsReporter.reportEndReadRss(activity, activity.contentName);
            }
        }
    }
}
