/*
 * Starts an offline download for one task. startDownload checks the controller and the network,
 * sets state 3 and runs an ItemListTask on a new thread, whose results arrive through
 * OfflineDownloadCallback. Those results are merged with items already stored for the task, capped
 * at 100, and handed to an internal ItemDownloader, which carries on item by item. setTaskInfo and
 * setCallback pass the task and the listener on to that ItemDownloader, so both must come before
 * startDownload. Only the two-argument constructor creates the ItemDownloader and the controller.
 */
package cn.evledex.subscribe.download.task;

import android.content.Context;
import android.util.Log;

import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.download.callback.ColumnListener;
import cn.evledex.subscribe.download.callback.StatusListener;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.task.ItemListTask;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.model.ItemListResult;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownloader extends DownloadTaskBase {
	private Thread thread;
	
	protected ItemListResult result;
	protected List<ItemInfo> items;

	/**
	 * Taken from the task's priority in setTaskInfo and passed as a limit to the stored-item
	 * queries.
	 */
	private int maxRetry;
	protected StatusListener callback;

	private ItemDownloader itemDownloader;

	private ColumnListener listener = new OfflineDownloadCallback(this);
	
	public OfflineDownloader(Context context) {
		this.context = context;
	}
	
	public OfflineDownloader(Context context, int downloadType) {
		this(context);
		this.downloadType = downloadType;
		this.itemDownloader = new ItemDownloader(context, downloadType);
		this.store = ControllerManager.getInstance(context).getController(downloadType);
	}
	
	/**
	 * An empty or absent list loads every stored item for the task; otherwise the query is bounded
	 * by the serialId of the list's last item. Returns whether any stored items were found.
	 */
	boolean handleResult(ItemListResult result) {
		SubscribeStore store = new SubscribeStore(context);
		if (result.items == null || result.items.size() == 0) {
			items = store.getSubscribeInfos(taskId, maxRetry);
		} else {
			items = store.getSubscribeInfosInRange(taskId, maxRetry, result.items.get(result.items.size() - 1).serialId);
		}
		Log.v("DownLoad", "OfflineDownloadList:失败列表数目：" + items.size());
		return hasFailedItems();
	}
	
	private boolean hasFailedItems() {
		if (items == null || items.size() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reached only after handleResult found items, so result.items is non-null when its size is
	 * checked below.
	 */
	final void mergeFailedItems() {
		if (items != null && items.size() > 0) {
			if (result.items == null) {
				result.items = new ArrayList<ItemInfo>();
			}
			result.items.addAll(items);
		}
		// Keeps the first 100 entries; subList is a view over the merged list.
		if (result.items.size() > 100) {
			result.items = result.items.subList(0, 100);
		}
	}
	
	final void startSaveTask() {
		if (!isNetworkAvailable()) {
			notifyFailure();
		} else {
			// The list stage takes 5 points, leaving the item stage's steps at most 95.
			store.updateProgress(taskId, 5);
			itemDownloader.setItems(result.items);
			itemDownloader.downloadNext();
		}
	}

	public void setCallback(StatusListener callback) {
		this.callback = callback;
		this.itemDownloader.setCallback(this.callback);
	}
	
	public void setTaskInfo(DownloadItem info) {
		this.info = info;
		this.taskId = info.getId();
		this.maxRetry = info.getPriority();
		this.itemDownloader.setTaskInfo(info);
	}
	
	public void attachTask(Runnable task) {
		// Only an ItemListTask gets the listener; the thread is created here but started by the
		// caller.
		if (task instanceof ItemListTask) {
			((ItemListTask) task).setCallback(listener);
		}
		this.thread = new Thread(task);
	}

	public void startDownload() {
		// A task the controller reports as canceled stops the item downloader and reports
		// onCancelled.
		if (isItemPending(taskId)) {
			finishDownload();
		} else if (!isNetworkAvailable()) {
			notifyFailure();
		} else {
			Runnable task = new ItemListTask(context, info);
			attachTask(task);
			// State 3 is set right before the list thread starts.
			store.setItemState(taskId, 3);
			thread.start();
		}
	}
	
	public void notifyCancel() {
		if (callback != null) {
			callback.onPaused();
		}
	}

	public void finishDownload() {
		stopItemDownloader();
		if (callback != null) {
			callback.onCancelled();
		}
	}
	
	public void notifyFailure() {
		if (callback != null) {
			callback.onResumed();
		}
	}
	
	public void stopItemDownloader() {
		if (itemDownloader != null) {
			itemDownloader.cancel();
		}
	}
}
