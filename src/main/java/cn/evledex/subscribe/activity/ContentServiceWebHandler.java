package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContentServiceWebHandler extends Handler {

    final ContentServiceDetailActivity activity;

    ContentServiceWebHandler(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 1 calls the page's changefont script with arg1 (it runs nothing: the web view has
        // JavaScript off). what 2, sent when the page finishes, starts the delayed task and shows
        // the web view.
        if (msg.what == 1) {
            int progress = msg.arg1;
            activity.webView.loadUrl("javascript:" + "changefont(" + progress
                    + ")");
        } else if (msg.what == 2) {
            activity.postDelayedTask();
            activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
