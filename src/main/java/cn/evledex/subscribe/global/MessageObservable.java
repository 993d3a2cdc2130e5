package cn.evledex.subscribe.global;

import android.os.Message;

import java.util.Observable;

/**
 * The observers registered for one message code.
 */
public class MessageObservable extends Observable {
    final MessageDispatcher dispatcher;

    public MessageObservable(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Every observer gets the message, whether or not anything changed before.
     */
    public void notifyObservers(Message msg) {
        setChanged();
        super.notifyObservers(msg);
    }
}
