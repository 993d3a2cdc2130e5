package cn.evledex.subscribe.activity;

class DownloadCompleteTask implements Runnable {
    final ImageScreenActivity activity;

    DownloadCompleteTask(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Needs the same views as the downloading state. Both buttons are enabled again once the
        // download finishes.
        this.activity.okButton.setEnabled(true);
        this.activity.cancelButton.setEnabled(true);
        this.activity.progressText.setText("已下载完成！");
    }
}
