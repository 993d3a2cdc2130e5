/*
 * Observer plus add and remove hooks, which BaseActivity calls on create and destroy.
 */
package cn.evledex.subscribe.global;

import java.util.Observer;

public interface ObserverRegistrar extends Observer {

    public void addObserver();

    public void deleteObserver();

}
