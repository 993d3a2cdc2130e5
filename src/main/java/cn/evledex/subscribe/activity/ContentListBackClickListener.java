/*
 * Click listener that finishes the content list activity when its view is tapped.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ContentListBackClickListener implements View.OnClickListener {

    final ContentListActivity activity;

    ContentListBackClickListener(ContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
