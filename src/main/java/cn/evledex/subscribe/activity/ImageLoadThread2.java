/*
 * Background thread that prepares where ImageScreenActivity goes next. It may send a subscribe
 * request, then reads the stored account. It writes jumpPending, jumpState, jumpTarget and
 * channelName on the activity for later navigation. MailSendTask reads jumpTarget and channelName,
 * so it must run after this thread sets them.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.fmk.appupdate.DownloadListener;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.AppUpdateManager;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.utils.SyncScheduler;

class ImageLoadThread2 extends Thread {
    final ImageScreenActivity activity;

    ImageLoadThread2(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUpdateManager appUpdate;
        // The subscribe request is skipped while an update dialog exists and the last reported
        // download mode is not DONE.
        if (this.activity.updateDialog == null || this.activity.dialogMode == DownloadListener.DONE) {
            appUpdate = new AppUpdateManager();
            appUpdate.sendSubscribeRequest(this.activity, ApiUrls.subscribeUrl);
        }
        NamedEntity newestSubscribe = new AccountDao(this.activity).getAccount();
        // No account gives jumpState 1. An account gives jumpState 2 plus its title and
        // description, which also go into a sync request.
        if (newestSubscribe == null) {
            this.activity.runOnUiThread(new ImageLoadEmptyTask(this));
            this.activity.jumpPending = true;
            this.activity.jumpState = 1;
            return;
        }
        this.activity.jumpPending = true;
        this.activity.jumpState = 2;
        this.activity.jumpTarget = newestSubscribe.getTitle();
        this.activity.channelName = newestSubscribe.getDescription();
        SyncScheduler.sendSyncRequest(this.activity, this.activity.jumpTarget, newestSubscribe.getDescription(), true);
    }
}
