/*
 * Handles messages posted to the adapter's handler: code 0 makes a MessageListActivity context
 * call setRefreshing(false). Other contexts and other codes do nothing here. Base Handler handling
 * then runs for every message.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.os.Handler;
import android.os.Message;

import cn.evledex.subscribe.plugin.mail.activity.MessageListActivity;

/**
 * Handler for list view events.
 */
class MessageListHandler extends Handler {
    final MessageListAdapter adapter;

    MessageListHandler(MessageListAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (adapter.context instanceof MessageListActivity) {
                    ((MessageListActivity) adapter.context).setRefreshing(false);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
