/*
 * Re-enables both update dialog buttons and shows a timeout message; it touches views, so it must
 * run on the UI thread.
 */
package cn.evledex.subscribe.activity;

class DownloadTimeoutTask implements Runnable {
    final ImageScreenActivity activity;

    DownloadTimeoutTask(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.okButton.setEnabled(true);
        this.activity.cancelButton.setEnabled(true);
        this.activity.progressText.setText("下载超时，请重试！");
    }
}
