/*
 * Downloads a file from an ImageDownloadTask's imageUrl to its filePath inside onExecute and
 * reports the original request to a DataListener: onDataAdded on success, onDataRemoved if
 * anything is thrown. No prepare step or request entity is used.
 */
package cn.evledex.subscribe.task;

import cn.evledex.subscribe.download.callback.DataListener;
import cn.evledex.subscribe.render.ImageDownloadTask;
import cn.evledex.subscribe.request.ImageDownloader;

/**
 * Task that downloads the file described by an {@link ImageDownloadTask} and notifies a listener.
 */
public class SimpleTask extends BaseTask {
    
    private DataListener callback;
    protected ImageDownloadTask request;

    protected String key;
    protected String value;
    
    /**
     * Leaves key, value and request null.
     */
    public SimpleTask() {
    }

    public SimpleTask(ImageDownloadTask imageDownloadTask) {
        this.key = imageDownloadTask.imageUrl;
        this.value = imageDownloadTask.filePath;
        this.request = imageDownloadTask;
    }

    @Override
    public void onExecute() {
        // Catching Throwable sends errors as well as exceptions to onError; notifySuccess runs
        // only when downloadFile returns normally.
        try {
            new ImageDownloader().downloadFile(this.key, this.value);
        } catch (Throwable th) {
            th.printStackTrace();
            this.onError();
            return;
        }
        this.notifySuccess();
    }

    public void setCallback(DataListener fileDownloadCallback) {
        this.callback = fileDownloadCallback;
    }

    /**
     * Success is reported through notifySuccess instead of this hook.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        if (this.callback != null) {
            this.callback.onDataRemoved(this.request);
        }
    }

    @Override
    public void onComplete() {
    }

    public void notifySuccess() {
        if (this.callback != null) {
            this.callback.onDataAdded(this.request);
        }
    }
}
