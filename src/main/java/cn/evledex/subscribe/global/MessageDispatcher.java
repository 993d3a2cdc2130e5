/*
 * A process-wide message bus. Observers register under a message id, and messages passed to send
 * or dispatchDelayed are queued on a main-looper handler that calls dispatch. Each id maps to one
 * MessageObservable, which holds all observers for that id.
 */
package cn.evledex.subscribe.global;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class MessageDispatcher {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MessageDispatcher instance;

    private DispatchHandler handler;

    private HashMap<Integer, MessageObservable> observers;

    protected MessageDispatcher() {
        // Because the handler uses the main looper, observers see messages from send and
        // dispatchDelayed on the main thread, whichever thread sent them.
        this.handler = new DispatchHandler(this, Looper.getMainLooper());
        this.observers = new HashMap<Integer, MessageObservable>();
    }

    public static MessageDispatcher getInstance() {
        if (null == instance) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void dispatch(Message msg) {
        Integer what = msg.what;
        // Looks for msg.what among the keys and calls notifyObservers with the message on at most
        // one observable; a message whose id has no registration is dropped.
        for (Integer key : observers.keySet()) {
            if (key.intValue() == what.intValue()) {
                observers.get(what).notifyObservers(msg);
                break;
            }
        }
    }

    /**
     * 推迟派发消息
     *
     * @param msg
     * @param delayTime
     */
    public void dispatchDelayed(Message msg, long delayTime) {
        handler.sendMessageDelayed(msg, delayTime);
    }

    public void register(Integer msgId, Observer observer) {
        MessageObservable mo;
        if (observers.containsKey(msgId)) {
            mo = observers.get(msgId);
        } else {
            // The first observer for an id creates that id's observable; registering again under
            // the same id adds to the existing one.
            mo = new MessageObservable(this);
        }
        mo.addObserver(observer);
        observers.put(msgId, mo);
    }

    /**
     * Removes the observer from every id, whereas unregister removes it from one id only.
     */
    public void removeObserver(Observer observer) {
        for(Map.Entry<Integer, MessageObservable> entry : observers.entrySet()) {
            entry.getValue().deleteObserver(observer);
        }
    }
    public Handler getHandler() {
        return handler;
    }

    public void send(Message msg) {
        handler.sendMessage(msg);
    }

    public void unregister(Integer msgId, Observer observer) {
        if (observers.containsKey(msgId)) {
            observers.get(msgId).deleteObserver(observer);
        }
    }
}
