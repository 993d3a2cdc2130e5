/*
 * Handler that flips the image pager's controls on each message: visible controls are hidden and
 * hidden ones shown, with textHidden kept in step. The message contents are ignored.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

class ContentViewPageAutoPlayHandler extends Handler {

    final ContentIMGViewPage page;

    ContentViewPageAutoPlayHandler(ContentIMGViewPage page) {
        this.page = page;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!page.textHidden) {
            page.hideControls();
            page.textHidden = true;
        } else {
            page.showControls();
            page.textHidden = false;
        }
    }
}
