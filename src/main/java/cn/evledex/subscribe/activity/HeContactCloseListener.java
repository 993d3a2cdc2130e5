/*
 * Click listener that closes the contact screen by calling finish on its activity, whichever view
 * was clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class HeContactCloseListener implements
        android.view.View.OnClickListener {
    HeContactCloseListener(HeContactActivity activity) {
        this.activity = activity;
    }

    final HeContactActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
