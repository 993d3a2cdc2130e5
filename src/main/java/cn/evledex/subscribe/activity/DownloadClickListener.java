/*
 * Starts the app update download when a dialog button is pressed. In mode 0 it first builds a
 * non-cancelable progress dialog, once per activity. It stores that dialog's progress bar, message
 * text and two buttons on ImageScreenActivity, where the download state tasks and
 * DownloadProgressListener later reach them. Any other mode skips the dialog and moves the
 * activity on at once while the download runs.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AppUpdateManager;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final String url;
    final String savePath;
    final int mode;
    final ImageScreenActivity activity;

    DownloadClickListener(ImageScreenActivity activity, int mode, String url, String savePath) {
        this.activity = activity;
        this.mode = mode;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is built only once: if updateDialog already exists, the prompting dialog is
        // not dismissed and the progress dialog is not shown again here.
        if (this.mode == 0 && this.activity.updateDialog == null) {
            this.activity.updateDialog = new Dialog(this.activity, R.style.DialogStyle);
            this.activity.updateDialog.setContentView(R.layout.dialog_update);
            this.activity.updateProgressBar = (ProgressBar) this.activity.updateDialog.findViewById(R.id.portal_wal_update_progress_bar);
            this.activity.progressText = (TextView) this.activity.updateDialog.findViewById(R.id.portal_wal_update_message);
            this.activity.okButton = (Button) this.activity.updateDialog.findViewById(R.id.portal_wal_update_yes);
            this.activity.cancelButton = (Button) this.activity.updateDialog.findViewById(R.id.portal_wal_update_no);
            this.activity.okButton.setOnClickListener(this.activity);
            this.activity.cancelButton.setOnClickListener(this.activity);
            this.activity.updateDialog.setCancelable(false);
            if (dialog != null) {
                dialog.dismiss();
            }
            this.activity.updateDialog.show();
        }
        new AppUpdateManager().startAppUpdateDownload(this.activity, this.url, this.savePath, new DownloadProgressListener(this.activity));
        // With a non-zero mode the download keeps running while jumpToNext moves on, and no
        // progress dialog is created.
        if (this.mode != 0) {
            this.activity.jumpToNext();
        }
    }
}
