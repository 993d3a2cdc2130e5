/*
 * Holds the state shared by the list, item and image stages of an offline download: context, the
 * controller for the download type, the task item, and a position counter against a total. It also
 * offers small checks that ask the controller or the network helper about an id.
 */
package cn.evledex.subscribe.download.task;

import android.content.Context;

import cn.evledex.subscribe.download2.DownloadHelper;
import cn.evledex.subscribe.download.controller.BaseDownloadController;
import cn.evledex.subscribe.download.controller.DownloadItem;

public class DownloadTaskBase {
	protected Context context;
	protected BaseDownloadController store;
	protected DownloadItem info;
	protected int downloadType;
	protected int total;
	
	protected int taskId;
	protected int currentIndex;
	
	/**
	 * A zero or negative total counts as finished, so an empty batch ends at once.
	 */
	synchronized protected boolean isFinished() {
		return currentIndex >= total || total <= 0;
	}
	
	protected boolean isItemFailed(int id) {
		// True only while the controller reports the id as downloading; without a controller it is
		// false, so callers ignore the event.
		return store == null ? false : store.isDownloading(id);
	}
	
    protected boolean isNetworkAvailable() {
    	return DownloadHelper.isNetworkAllowed(context, downloadType);
    }
	
    protected boolean isItemPending(int id) {
    	// Without a controller this answers true, which makes callers stop the run.
    	return store == null ? true : store.isCanceled(id);
    }
}
