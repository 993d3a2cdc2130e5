/*
 * Click listener that opens the subscription detail screen for the list activity's current column
 * id.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class ContentListShareClickListener implements View.OnClickListener {

    final ContentListActivity activity;

    ContentListShareClickListener(ContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSubscribeDetail(activity, activity.columnId);
    }

}
