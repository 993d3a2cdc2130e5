/*
 * Walks a stored list of download items one at a time, hands each to an OfflineDownloader, and
 * moves on when the downloader reports back through ControllerListener. startNext takes the item
 * at currentIndex, checks its pending state, network permission and column registration, and then
 * either skips the item or starts the worker. removeCurrent, failCurrent and markItemSkipped all
 * end in notifyAndNext, which bumps the index and calls startNext again. The loop ends when
 * isFinished reports true, which stops the matching background service and the worker.
 */
package cn.evledex.subscribe.download3;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evledex.subscribe.download2.DownloadHelper;
import cn.evledex.subscribe.download2.UiRefreshCallback;
import cn.evledex.subscribe.download.callback.RefreshListener;
import cn.evledex.subscribe.download.callback.StatusListener;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.download.task.DownloadTaskBase;
import cn.evledex.subscribe.download.task.OfflineDownloader;
import cn.evledex.subscribe.service.DownloadRssService;
import cn.evledex.subscribe.service.TimerPullService;

import java.util.List;

/**
 * Download scheduler that orchestrates sequential item downloads.
 */
public class DownloadController extends DownloadTaskBase {

    private List<DownloadItem> items;
    private ControllerManager db;
    private OfflineDownloader worker;
    /**
     * Package-private so ControllerListener can forward refresh events; stays null until
     * setListener is called.
     */
    RefreshListener listener;
    private boolean finished;
    private StatusListener callback;

    public DownloadController(Context context) {
        this.finished = false;
        this.callback = new ControllerListener(this);
        this.context = context;
        this.db = ControllerManager.getInstance(context);
        this.finished = false;
        this.currentIndex = 0;
    }

    /**
     * Only this constructor loads the item list and total and creates the worker, so startNext
     * needs a controller built this way.
     */
    public DownloadController(Context context, int downloadType) {
        this(context);
        this.downloadType = downloadType;
        this.store = this.db.getController(downloadType);
        this.items = this.store.getItems();
        this.total = this.store.getItemCount();

        // Only type 0 installs a UiRefreshCallback on the shared ControllerManager.
        if (downloadType == 0) {
            ControllerManager.getInstance(context).setCallback(new UiRefreshCallback());
        }
        this.worker = new OfflineDownloader(context, downloadType);
        this.worker.setCallback(this.callback);
    }

    /**
     * Type 0 stops DownloadRssService and type 1 stops TimerPullService; any other type stops
     * nothing.
     */
    private void stopDownloadService() {
        if (this.downloadType == 0) {
            this.context.stopService(new Intent(this.context, DownloadRssService.class));
        } else if (this.downloadType == 1) {
            this.context.stopService(new Intent(this.context, TimerPullService.class));
        }
    }

    /**
     * Mark current item as failed (both store and db) then remove.
     */
    private void markCurrentFailed() {
        this.store.setItemState(this.taskId, 2);
        this.removeCurrent();
    }

    /**
     * Advance index.
     */
    private void advanceIndex() {
        this.currentIndex++;
    }

    /**
     * Mark the current item done, advance index and trigger next item processing.
     */
    private void notifyAndNext() {
        // Records the item as done (true) before moving on, the opposite of the false that
        // startNext records when it starts a download.
        DownloadHelper.setOfflineDownloadState(this.context, this.taskId, true);
        this.advanceIndex();
        // Because startNext can call back here directly for items it skips, a run of skipped items
        // is handled as nested calls on one stack.
        this.startNext();
    }

    /**
     * Register a listener for progress refresh callbacks.
     */
    public void setListener(RefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    @Override
    public boolean isNetworkAvailable() {
        return DownloadHelper.isNetworkAllowed(this.context, this.downloadType);
    }

    protected void onDownloadComplete() {
        Log.v("DownLoad", "OfflineDownload\u4e0b\u8f7d\u5b8c\u6210");
        this.finished = true;
        this.stopDownloadService();
        if (this.worker != null) {
            this.worker.stopItemDownloader();
        }
    }

    /**
     * Both branches set state 6 for itemId. Only when isItemFailed holds does it also drop the
     * current task's column and advance; otherwise it just records itemId as done.
     */
    public void cancelItem(int itemId) {
        if (this.isItemFailed(itemId)) {
            this.store.setItemState(itemId, 6);
            this.removeCurrent();
        } else {
            this.store.setItemState(itemId, 6);
            DownloadHelper.setOfflineDownloadState(this.context, itemId, true);
        }
    }

    /**
     * The checks run in a fixed order: finished, then pending, then network, then column
     * registration. Each early branch advances the index itself, so only the final path waits for
     * a worker callback.
     */
    public void startNext() {
        if (this.isFinished()) {
            this.onDownloadComplete();
            return;
        }
        DownloadItem currentItem = this.items.get(this.currentIndex);
        this.taskId = currentItem.getId();
        if (this.isItemPending(this.taskId)) {
            this.failCurrent();
            return;
        }
        // When the network type isn't allowed, the item gets state 2 and the loop moves on rather
        // than stopping.
        if (!this.isNetworkAvailable()) {
            this.markCurrentFailed();
            return;
        }
        // If registerColumn returns true, syncCanceled runs. For type 1 the item is then treated
        // as done without downloading, while type 0 falls through and downloads it.
        if (this.db.registerColumn(this.taskId)) {
            this.db.syncCanceled(this.downloadType, this.taskId);
            if (this.downloadType == 1) {
                this.notifyAndNext();
                return;
            }
        }
        // Marks the item not done before starting the worker; the worker's result arrives later
        // through ControllerListener.
        DownloadHelper.setOfflineDownloadState(this.context, this.taskId, false);
        this.worker.setTaskInfo(currentItem);
        this.worker.startDownload();
    }

    /**
     * Reached from onResumed. A failed item also has its column removed and gets state 2 before
     * advancing.
     */
    protected void handleItemError() {
        if (this.isItemFailed(this.taskId)) {
            this.markItemSkipped();
        } else {
            this.notifyAndNext();
        }
    }

    protected void markItemSkipped() {
        this.db.removeColumnId(this.taskId);
        this.store.setItemState(this.taskId, 2);
        this.notifyAndNext();
    }

    protected void failCurrent() {
        this.store.setItemState(this.taskId, 6);
        this.removeCurrent();
    }

    protected void removeCurrent() {
        this.db.removeColumnId(this.taskId);
        this.notifyAndNext();
    }

    /**
     * Sets state 6 and marks done every item from currentIndex up to total minus one; with
     * currentIndex 3 and total 5, items 3 and 4 are affected. Nothing happens once the store
     * reports finished, and the worker is not touched.
     */
    public void cancelRemaining() {
        if (!this.store.isFinished()) {
            int n = this.currentIndex;
            while (n < this.total) {
                this.store.setItemState(this.items.get(n).getId(), 6);
                DownloadHelper.setOfflineDownloadState(this.context, this.items.get(n).getId(), true);
                ++n;
            }
        }
    }
}
