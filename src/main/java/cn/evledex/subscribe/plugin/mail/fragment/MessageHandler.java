/*
 * Handler for a fragment whose handleMessage only defers to Handler's default, so its messages
 * cause no action here.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final TKReadMailMessageFragment fragment;

    MessageHandler(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}
