/*
 * Callbacks fired when an image download task joins or leaves the queue.
 */
package cn.evledex.subscribe.download.callback;

import cn.evledex.subscribe.render.ImageDownloadTask;

/**
 * 下载队列的监听器
 */
public interface DataListener {

    public void onDataAdded(ImageDownloadTask task);

    public void onDataRemoved(ImageDownloadTask task);
}
