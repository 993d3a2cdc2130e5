/*
 * A Handler bound to a given Looper that passes every message to MessageDispatcher.dispatch, so
 * dispatch runs on that looper's thread.
 */
package cn.evledex.subscribe.global;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DispatchHandler extends Handler {
    final MessageDispatcher dispatcher;

    public DispatchHandler(MessageDispatcher dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        dispatcher.dispatch(msg);
    }
}
