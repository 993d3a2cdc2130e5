/*
 * Walks a list of items one at a time. downloadNext submits a content task for the item at
 * currentIndex to a five-thread pool. The task's events, through ItemDownloadCallback, hand the
 * article to an OfflineSaver that shares the same pool. The saver's end-of-article events return
 * to onItemSuccess or onItemFailed, which advance the index and call downloadNext again. The
 * two-argument constructor must be used so that store and saver exist, and setTaskInfo and
 * setItems must come before downloadNext.
 */
package cn.evledex.subscribe.download.task;

import android.content.Context;

import cn.evledex.subscribe.download.callback.DownloadListener;
import cn.evledex.subscribe.download.callback.StatusListener;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.task.ItemContentTask;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.utils.SubscribeCacheUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ItemDownloader extends DownloadTaskBase {
	OfflineSaver saver;
	protected List<ItemInfo> items;
	private StatusListener callback;
	private boolean completed = false;
	
	protected ThreadPoolExecutor executor;
	/**
	 * Items finished since the last report; written to the subscribe cache and reset when the
	 * listener is told.
	 */
	int batchCount = 0;
	
	private DownloadListener itemListener = new ItemDownloadCallback(this);
	

	
	public ItemDownloader(Context context) {
		this.context = context;
		// The cast holds because newFixedThreadPool returns a ThreadPoolExecutor; the saver later
		// resizes this same pool.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		batchCount = 0;
	}
	
	public ItemDownloader(Context context, int downloadType) {
		this(context);
		this.downloadType = downloadType;
		this.store = ControllerManager.getInstance(context).getController(downloadType);
		this.saver = new OfflineSaver(context, downloadType);
		saver.setListener(itemListener);
		saver.setExecutor(executor);
	}
	
	private void submit(Runnable task) {
		// cancel shuts the pool down, so a later submit builds a new one here.
		if (executor == null || executor.isShutdown()) {
			executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		}
		executor.execute(task);
	}
	
	final void onItemSuccess() {
		currentIndex++;
		batchCount++;
		if (isFinished()) {
			store.setItemState(taskId, 4);
			notifySuccess();
		} else {
			// Progress per item, e.g. 4 items give 95 / 4 = 23 points each.
			store.updateProgress(taskId, stepPercent());
			downloadNext();
		}
	}
	
	public void setCallback(StatusListener callback) {
		this.callback = callback;
	}
	
	public void setTaskInfo(DownloadItem info) {
		this.info = info;
		taskId = info.getId();
		currentIndex = 0;
	}
	
	public void setItems(List<ItemInfo> items) {
		this.items = items;
		// Setting total also resets nothing else; currentIndex is reset only by setTaskInfo.
		this.total = items.size();
		// The saver divides its per-image progress by this item count.
		saver.setThreadCount(items.size());
	}

	public void downloadNext() {
		// A task the controller reports as canceled ends the run here instead of loading the next
		// item.
		if (isItemPending(taskId)) {
			notifyFinished();
		} else if (!isNetworkAvailable()) {
			onItemFailed();
		} else {
			// Clearing the flag lets a later notifyFinished report once more.
			completed = false;
			if (currentIndex < total) {
				int articleId = items.get(currentIndex).serialId;
				String thumbnail = items.get(currentIndex).thumbnail;
				ItemContentTask task = new ItemContentTask(context, info, articleId, thumbnail);
				task.setTaskListener(itemListener);
				submit(task);
			}
		}
	}

	public void cancel() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}
	
	public void notifyFinished() {
		// Keeps onCancelled from being sent twice for one run.
		if (completed) {
			return;
		}
		if (callback != null) {
			SubscribeCacheUtil.updateSubscribeStatus(taskId, batchCount);
			batchCount = 0;
			callback.onCancelled();
		}
		completed = true;
	}
	
	public void notifySuccess() {
		if (callback != null) {
			SubscribeCacheUtil.updateSubscribeStatus(taskId, batchCount);
			batchCount = 0;
			callback.onPaused();
		}
	}

	public void onItemFailed() {
		// Without network the current count is reported and the index is left as it is, so the run
		// halts there; otherwise the item is skipped and the walk goes on.
		if (!isNetworkAvailable() && callback != null) {
			SubscribeCacheUtil.updateSubscribeStatus(taskId, batchCount);
			callback.onResumed();
		} else {
			currentIndex++;
			if (isFinished()) {
				notifySuccess();
			} else {
				downloadNext();
			}
		}
	}
	
	public int stepPercent() {
		// Integer division; onItemSuccess calls this only while not finished, which implies total
		// is above zero.
		return 95 / total;
	}
}
