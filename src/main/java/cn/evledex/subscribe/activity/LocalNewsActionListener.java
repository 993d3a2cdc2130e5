/*
 * Click handler on LocalNewsActivity that opens the capture screen through ActivityNavigator; the
 * clicked view plays no part.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class LocalNewsActionListener implements View.OnClickListener {
    final LocalNewsActivity activity;

    LocalNewsActionListener(LocalNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openCapture(this.activity);
    }
}
