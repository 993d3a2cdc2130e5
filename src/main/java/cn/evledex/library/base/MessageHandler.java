/*
 * Handler that forwards each delivered message to its MessageManager's notify. It uses the given
 * looper or, with the one-argument constructor, the creating thread's looper.
 */
package cn.evledex.library.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @ClassName: MessageHandler
 */
public class MessageHandler extends Handler
{
    final MessageManager manager;

    public MessageHandler(MessageManager manager)
    {
        this.manager = manager;
    }

    public MessageHandler(MessageManager manager, Looper looper)
    {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        manager.notify(msg);
    }

}
