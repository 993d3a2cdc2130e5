/*
 * Click handler for HeContactGroupActivity that opens the contact search screen through
 * ActivityNavigator; the clicked view plays no part.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class GroupActionListener implements View.OnClickListener {
    final HeContactGroupActivity activity;

    GroupActionListener(HeContactGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openContactSearch(this.activity);
    }
}
