/*
 * Wraps a compose-screen task so that its execute call runs on the thread that runs this Runnable,
 * not on the caller's thread.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadTask;

class ExecuteTaskRunnable implements Runnable
{
  final ComposeActivity activity;
  final UploadTask task;

  ExecuteTaskRunnable(ComposeActivity activity, UploadTask task)
  {
    this.activity = activity;
    this.task = task;
  }

  public void run()
  {
    this.task.execute();
  }
}
