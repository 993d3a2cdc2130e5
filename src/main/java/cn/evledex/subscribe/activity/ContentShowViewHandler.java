/*
 * Handler that shows the image detail activity's report view when a message's code equals the
 * activity's requestCode; other codes do nothing.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContentShowViewHandler extends Handler {

    final ContentIMGDetailActivity activity;

    ContentShowViewHandler(ContentIMGDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == activity.requestCode) {
            activity.reportView.setVisibility(View.VISIBLE);
        }
    }
}
