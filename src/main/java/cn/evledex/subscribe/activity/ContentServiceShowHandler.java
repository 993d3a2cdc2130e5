/*
 * Handler that makes the detail activity's report view visible when it receives the reportShowCode
 * message; any other message code is ignored.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContentServiceShowHandler extends Handler {

    final ContentServiceDetailActivity activity;

    ContentServiceShowHandler(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        if (msg.what == activity.reportShowCode) {
            activity.reportView.setVisibility(View.VISIBLE);
        }
    }
}
