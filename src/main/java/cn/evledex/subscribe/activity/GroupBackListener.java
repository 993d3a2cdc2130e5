/*
 * Closes HeContactGroupActivity when clicked, returning to whatever activity lies beneath it on
 * the back stack.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class GroupBackListener implements View.OnClickListener {
    final HeContactGroupActivity activity;

    GroupBackListener(HeContactGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
