/*
 * Starts a MailLoginManager login using the jumpTarget and channelName that ImageLoadThread2
 * stored on ImageScreenActivity.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;

class MailSendTask implements Runnable {
    final ImageScreenActivity activity;

    MailSendTask(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new MailLoginManager(this.activity, this.activity.jumpTarget, this.activity.channelName).login();
    }
}
