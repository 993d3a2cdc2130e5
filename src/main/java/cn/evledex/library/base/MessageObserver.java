package cn.evledex.library.base;

import java.util.Observer;

/**
 * 消息观察者
 * 
 * @ClassName: MessageObserver
 */
public interface MessageObserver extends Observer
{
    
}
