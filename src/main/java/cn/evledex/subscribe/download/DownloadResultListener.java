/*
 * Routes each image fetch result to its manager: an item's first failure marks it failed and is
 * reported once, and successes count down toward rendering.
 */
package cn.evledex.subscribe.download;

import cn.evledex.subscribe.render.ImageDownloadTask;
import cn.evledex.subscribe.update.CachedFetchTask;

class DownloadResultListener implements DownloadListener {
	final PictureDownloadManager manager;

	DownloadResultListener(PictureDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDownloadResult(ImageDownloadTask task) {
		// Once an item sits in completed, later results for it skip both branches and are ignored.
		if (task.done == false && manager.completed.indexOfKey(task.itemId) < 0) {
			// error
			manager.completed.append(task.itemId, task.done);
			manager.remainingCounts.delete(task.itemId);

			manager.onDownloadError(task);
			
			CachedFetchTask.runningIds.remove(task.itemId);
		} else if (manager.completed.indexOfKey(task.itemId) < 0){
			manager.onImageFinished(task);
		}
	}
}
