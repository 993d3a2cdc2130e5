/*
 * Receives the item-list task's events for an OfflineDownloader. A start event reports onResumed
 * to the status listener. A load failure sets state 4 and pauses. A loaded list is merged with
 * stored items for the task and passed to the item stage, unless the connection is mobile and the
 * download type is 1.
 */
package cn.evledex.subscribe.download.task;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.download.callback.ColumnListener;
import cn.evledex.subscribe.model.ItemListResult;

class OfflineDownloadCallback implements ColumnListener {
	final OfflineDownloader owner;
	
	OfflineDownloadCallback(OfflineDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.notifyFailure();
	}

	@Override
	public void onLoadFailed() {
		if (owner.isItemFailed(owner.taskId)) {
			owner.store.setItemState(owner.taskId, 4);
			owner.notifyCancel();
		}
	}

	@Override
	public void onRequestLoaded(ItemListResult result) {
		owner.result = result;
		if (owner.isItemFailed(result.page)) {
			// A task with priority 0 is moved to state 8 before its items are fetched.
			if (owner.store.findItem(result.page).getPriority() == 0) {
				owner.store.setItemState(result.page, 8);
			}
			// On a mobile connection, type 1 downloads stop here with onPaused and start no item
			// work.
			if (NetworkState.getType() == NetworkState.MOBILE && owner.downloadType == 1) {
				owner.notifyCancel();
			} else {
				if (owner.handleResult(result)) {
					owner.mergeFailedItems();
				}
				owner.startSaveTask();
			}
		}
	}
}
