/*
 * Turns each refresh call into a message with a fixed id and sends it through the shared
 * MessageDispatcher.
 */
package cn.evledex.subscribe.download2;

import android.os.Message;
import android.util.Log;

import cn.evledex.subscribe.download.callback.RefreshListener;
import cn.evledex.subscribe.global.MessageDispatcher;

/**
 * 负责发送界面刷新的消息
 */
public class UiRefreshCallback implements RefreshListener {

    private void sendUiMessage(int msgId) {
        // Takes a pooled message; only what is set, with no arguments.
        Message message = Message.obtain();
        message.what = msgId;
        MessageDispatcher.getInstance().send(message);
    }

    @Override
    public void refresh() {
        Log.v("UICallback", "进行界面通知的刷新函数");
        sendUiMessage(65605);
    }

}
