package cn.evledex.subscribe.global;

import android.os.Message;

/**
 * Builds the messages sent through MessageDispatcher.
 */
public class MessageFactory {

    public static Message create(int what, Object obj, int arg1, int arg2) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        return message;
    }

    public static Message createMessage(int what, Object obj, int arg1, int arg2) {
        return create(what, obj, arg1, arg2);
    }
}
