package cn.evledex.subscribe.global;

import java.util.Observer;

/**
 * Registers observers for message codes with the process-wide MessageDispatcher.
 */
public class ObserverManager {
    private static final ObserverManager instance = new ObserverManager();

    public static ObserverManager getInstance() {
        return instance;
    }

    public void register(Integer msgId, Observer observer) {
        MessageDispatcher.getInstance().register(msgId, observer);
    }

    public void unregister(Integer msgId, Observer observer) {
        MessageDispatcher.getInstance().unregister(msgId, observer);
    }
}
