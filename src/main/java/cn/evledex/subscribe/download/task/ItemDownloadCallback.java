/*
 * Relays listener events from article tasks and from the image saver back into an ItemDownloader.
 * Loaded article data goes to the owner's saver, which then starts its image stage. Per-id events
 * move the owner on only while the controller still reports that id as downloading.
 */
package cn.evledex.subscribe.download.task;

import cn.evledex.subscribe.download.callback.DownloadListener;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ExtendedInfo;

class ItemDownloadCallback implements DownloadListener {
	final ItemDownloader owner;
	
	ItemDownloadCallback(ItemDownloader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDataLoaded(ArticleInfo data) {
		owner.saver.setPageInfo((ExtendedInfo) data);
		owner.saver.resume();
	}

	@Override
	public void onColumnChanged(int id) {
		if (owner.isItemFailed(id)) {
			owner.onItemSuccess();
		} else if (owner.isItemPending(id)) {
			
		}
	}
	
	@Override
	public void onItemFailed(int id) {
		if (owner.isItemFailed(id)) {
			// Same advance as onItemSuccess but without a progress update; reaching total sets
			// state 4 and reports through notifySuccess.
			owner.currentIndex++;
			owner.batchCount++;
			if (owner.isFinished()) {
				owner.store.setItemState(owner.taskId, 4);
				owner.notifySuccess();
			} else {
				owner.downloadNext();
			}
		} else if (owner.isItemPending(id)) {
			
		}
	}

	@Override
	public void onItemCompleted(int id) {
		if (owner.isItemFailed(id)) {
			owner.onItemFailed();
		} else if (owner.isItemPending(id)) {
		}
	}

}
