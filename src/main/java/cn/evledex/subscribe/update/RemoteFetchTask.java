/*
 * A CachedFetchTask that always verifies by downloading its url, and reports its result through
 * MessageDispatcher.
 */
package cn.evledex.subscribe.update;

import android.content.Context;
import android.os.Message;

import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.MessageFactory;

public class RemoteFetchTask extends CachedFetchTask {

    public RemoteFetchTask(Context context, int pageIndex, int requestId, String url, boolean useLocal) {
        super(context, pageIndex, requestId, useLocal, url, true);
    }

    @Override
    public void onPrepare() {
        // Local loads send nothing. Otherwise the same content is sent twice, under codes 65538
        // and 65552, along with the request id.
        if (!useLocal) {
            Message message1 = MessageFactory.create(65538, content, requestId, 0);
            Message message2 = MessageFactory.create(65552, content, requestId, 0);
            MessageDispatcher.getInstance().send(message1);
            MessageDispatcher.getInstance().send(message2);
        }
    }

    @Override
    public void onComplete() {
        // The failure message carries no content but does include httpStatus, which stays at 0 if
        // the callback never set it.
        Message msg = MessageFactory.create(65571, null, requestId, httpStatus);
        MessageDispatcher.getInstance().send(msg);
    }
}
