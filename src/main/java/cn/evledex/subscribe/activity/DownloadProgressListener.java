/*
 * Forwards download progress to ImageScreenActivity. It stores the reported mode in dialogMode,
 * which ImageLoadThread2 compares with DownloadListener.DONE, then calls updateProgress and writes
 * a log line.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;

import cn.evledex.fmk.appupdate.DownloadProgressCallback;

class DownloadProgressListener extends DownloadProgressCallback {
    final ImageScreenActivity activity;

    DownloadProgressListener(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int mode, int progress) {
        this.activity.dialogMode = mode;
        this.activity.updateProgress(mode, progress);
        Log.i("down1", "progress====" + progress);
    }
}
