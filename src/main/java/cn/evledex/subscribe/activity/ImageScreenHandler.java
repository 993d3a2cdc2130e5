/*
 * Handler that moves ImageScreenActivity on via jumpToNext for every message it receives, ignoring
 * the message's what code.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

class ImageScreenHandler extends Handler {
    final ImageScreenActivity activity;

    ImageScreenHandler(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.jumpToNext();
    }
}
