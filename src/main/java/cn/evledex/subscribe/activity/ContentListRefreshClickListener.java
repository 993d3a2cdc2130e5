/*
 * Click listener that reports an update event and then asks the content list activity to load
 * more, the same path that pull state 0 takes.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.AnalyticsReporter;

class ContentListRefreshClickListener implements View.OnClickListener {

    final ContentListActivity activity;

    ContentListRefreshClickListener(ContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.reportUpdateAtRss(activity
                .getApplicationContext());
        activity.loadMore();
    }
}
