/*
 * Click listener on the contact screen that opens contact search through ActivityNavigator,
 * passing the activity as the context.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class HeContactActionListener implements
        android.view.View.OnClickListener {
    HeContactActionListener(HeContactActivity activity) {
        this.activity = activity;
    }

    final HeContactActivity activity;

    @Override
    public void onClick(View v) {
        ActivityNavigator.openContactSearch(this.activity);
    }
}
