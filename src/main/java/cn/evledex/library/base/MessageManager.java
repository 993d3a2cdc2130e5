package cn.evledex.library.base;

import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息管理: 观察者按消息编号(what)注册, 消息在主线程分发
 * 
 * @ClassName: MessageManager
 */
public class MessageManager
{
    private static MessageManager instance;

    /**
     * 每个消息编号一个被观察者
     */
    private final Map<Integer, MessageObservable> observables = new HashMap<Integer, MessageObservable>();

    private final MessageHandler handler;

    private MessageManager()
    {
        handler = new MessageHandler(this, Looper.getMainLooper());
    }

    public static synchronized MessageManager getInstance()
    {
        if (instance == null)
        {
            instance = new MessageManager();
        }
        return instance;
    }

    public void addOberver(int what, Observer observer)
    {
        synchronized (observables)
        {
            MessageObservable observable = observables.get(what);
            if (observable == null)
            {
                observable = new MessageObservable();
                observables.put(what, observable);
            }
            observable.addObserver(observer);
        }
    }

    public void deleteOberver(Integer what, Observer observer)
    {
        synchronized (observables)
        {
            MessageObservable observable = observables.get(what);
            if (observable != null)
            {
                observable.deleteObserver(observer);
            }
        }
    }

    /**
     * 发送消息, 由主线程通知观察者
     */
    public void sendNotifyMessage(Message msg)
    {
        handler.sendMessage(msg);
    }

    /**
     * 通知注册了msg.what的观察者, 数据为消息本身
     */
    public void notify(Message msg)
    {
        MessageObservable observable;
        synchronized (observables)
        {
            observable = observables.get(msg.what);
        }
        if (observable != null)
        {
            observable.notifyMessage(msg);
        }
    }

    private static class MessageObservable extends Observable
    {
        void notifyMessage(Message msg)
        {
            setChanged();
            notifyObservers(msg);
        }
    }
}
