package cn.evledex.subscribe.activity;

class DownloadCompleteTask implements Runnable {
    final ImageScreenActivity activity;

    DownloadCompleteTask(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Needs the same views as the downloading state. Both buttons stay disabled once the
        // download finishes.
        this.activity.okButton.setEnabled(false);
        this.activity.cancelButton.setEnabled(false);
        this.activity.progressText.setText("已下载完成！");
    }
}
