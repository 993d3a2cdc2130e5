/*
 * Reports an update event for every scroll-state callback from the list. It then loads more on
 * state 0 and the remaining items on state 1; other states are only reported.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.OnScrollStateListener;

class ContentListPullRefreshListener implements OnScrollStateListener {

    final ContentListActivity activity;

    ContentListPullRefreshListener(ContentListActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onScrollState(int scrollState) {
        AnalyticsReporter.reportUpdateAtRss(activity
                .getApplicationContext());
        if (scrollState == 0) {
            // The console lines only trace which pull direction fired.
            System.out.println("########### 向上拉");
            activity.loadMore();
        } else if (scrollState == 1) {
            System.out.println("########### 向下拉");
            activity.loadRemaining();
        }
    }
}
