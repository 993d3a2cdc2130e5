/*
 * Click listener that finishes the connect screen activity it was built with, whichever view was
 * clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class FromConnectCloseListener implements View.OnClickListener {
    final FromConnectActivity activity;

    FromConnectCloseListener(FromConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
