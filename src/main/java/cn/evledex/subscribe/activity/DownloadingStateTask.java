/*
 * Disables both update dialog buttons and shows a waiting message, using the views
 * DownloadClickListener stores when it builds the dialog.
 */
package cn.evledex.subscribe.activity;

class DownloadingStateTask implements Runnable {
    final ImageScreenActivity activity;

    DownloadingStateTask(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.okButton.setEnabled(false);
        this.activity.cancelButton.setEnabled(false);
        this.activity.progressText.setText("下载中,请耐心等待...");
    }
}
