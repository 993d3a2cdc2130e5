/*
 * Runs an UploadTask's execute on whichever thread runs this runnable, printing any exception
 * instead of letting it propagate out of run.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.framework.e.UploadTask;

class TaskRunnable implements Runnable
{
    final UploadTask task;
    final SubscribeConfirmListener owner;
    
    TaskRunnable(SubscribeConfirmListener subscribeconfirmlistener, UploadTask uploadtask)
    {
        owner = subscribeconfirmlistener;
        task = uploadtask;
    }

    public void run()
    {
        try
        {
            task.execute();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
