/*
 * Builds plain threads for executors: each gets the supplied name, or default Thread naming when
 * the name is null, as the no-argument constructor passes.
 */
package cn.evledex.calendar.thread;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory
    implements ThreadFactory
{

    public NamedThreadFactory()
    {
        this(((String) (null)));
    }

    public NamedThreadFactory(String name)
    {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r)
    {
        if(name != null)
            return new Thread(r, name);
        else
            return new Thread(r);
    }

    private final String name;
}
