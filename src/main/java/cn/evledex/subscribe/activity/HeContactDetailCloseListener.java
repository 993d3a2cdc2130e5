/*
 * Click listener that closes the contact detail screen by calling finish on its activity,
 * whichever view was clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class HeContactDetailCloseListener implements View.OnClickListener {

    HeContactDetailCloseListener(HeContactDetailActivity activity) {
        this.activity = activity;
    }

    final HeContactDetailActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
