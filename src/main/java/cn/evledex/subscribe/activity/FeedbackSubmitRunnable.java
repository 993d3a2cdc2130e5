/*
 * Runnable that starts the given SendMailTask with no arguments, so the mail send can be posted or
 * scheduled as one unit.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.update.SendMailTask;

class FeedbackSubmitRunnable implements Runnable {

    final FeedbackActivity activity;
    final SendMailTask task;

    FeedbackSubmitRunnable(FeedbackActivity activity, SendMailTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.execute(new Void[0]);
    }

}
