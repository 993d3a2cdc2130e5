/*
 * Tracks the detail page's scroll position and reports, one time per activity, that the reader
 * reached the end of the magazine text.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.OnBoundsChangedListener;

    class ContentScrollListener implements OnBoundsChangedListener
    {
        final MagazineContentDetailActivity activity;

        ContentScrollListener(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void onBoundsChanged(int i, int j, int k, int l)
        {
            activity.scrollPosition = j;
            // End means within 20 px of the bottom: content 2000 tall, viewport 800 and scroll
            // 1180 give 1980 <= 1980, so it fires; isFirstLoad then blocks repeats.
            if (!activity.isFirstLoad && activity.scrollView.getChildAt(0).getMeasuredHeight() - 20 <= activity.scrollPosition + activity.scrollView.getHeight())
            {
                activity.isFirstLoad = true;
                AnalyticsReporter.reportEndReadMagazine(activity, activity.title);
            }
        }
    }
