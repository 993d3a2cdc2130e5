/*
 * Receives the end of each single-image download for an OfflineSaver. A finished image is filtered
 * and saved into the article before it is counted; a removed one is only counted. Counting and the
 * progress check run together under the saver's monitor.
 */
package cn.evledex.subscribe.download.task;

import android.util.Log;

import cn.evledex.subscribe.download.callback.DataListener;
import cn.evledex.subscribe.render.ImageDownloadTask;

class OfflineSaveCallback implements DataListener {
	final OfflineSaver owner;

	OfflineSaveCallback(OfflineSaver owner) {
		this.owner = owner;
	}

	@Override
	public void onDataAdded(ImageDownloadTask task) {
		Log.v("OfflineDownload", "onComplete--start");
		if (owner.isItemFailed(task.columnId)) {
			owner.handleSuccess(task);
			// Counting and the last-image check share one monitor, so exactly one callback sees
			// savedCount equal to total.
			synchronized (owner) {
				owner.savedCount++;
				owner.handleFailure(task);
			}
		} else if (owner.isItemPending(task.columnId)) {

		}
		Log.v("OfflineDownload", "onComplete---finish");
	}

	@Override
	public void onDataRemoved(ImageDownloadTask task) {
		if (owner.isItemFailed(task.columnId)) {
			synchronized (owner) {
				owner.savedCount++;
				owner.handleFailure(task);
			}
		} else if (owner.isItemPending(task.columnId)) {

		}
	}
}
