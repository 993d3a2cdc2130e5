/*
 * Subclasses put their work in runImpl. The final run first sets the current thread's priority to
 * 10 through android.os.Process, so every task runs at that priority.
 */
package cn.evledex.calendar.thread;

public abstract class PriorityTask implements Runnable
{
    public PriorityTask()
    {
    }

    protected boolean isInterrupted()
    {
        return Thread.currentThread().isInterrupted();
    }

    public abstract void runImpl();

    @Override
    public final void run()
    {
        android.os.Process.setThreadPriority(10);
        runImpl();
    }
}
