/*
 * Runs task.execute() on the thread it is started on. DeleteAttachmentListener starts it on a new
 * Thread, which keeps the delete request out of the click handler.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.framework.e.UploadTask;

class TaskRunnable implements Runnable {
    final  UploadTask task;
    final DeleteAttachmentListener deleteListener;
    TaskRunnable(DeleteAttachmentListener deleteListener,UploadTask task){
        this.deleteListener = deleteListener;
        this.task = task;
    }
    @Override
    public void run() {
        task.execute();
    }
}
