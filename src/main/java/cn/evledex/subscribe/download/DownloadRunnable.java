package cn.evledex.subscribe.download;

import cn.evledex.subscribe.render.ImageDownloadTask;

import java.io.IOException;

class DownloadRunnable implements Runnable {

	final RssPictureDownloadManager manager;

	private ImageDownloadTask task;

	public DownloadRunnable(RssPictureDownloadManager manager, ImageDownloadTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// Rendering is skipped when the column is already downloaded. An IOException is
			// reported as a failed download, with no records saved.
			if (!manager.isDownloaded(task.columnId)) {
				manager.renderAndSave(task.itemId);
			}
		} catch (IOException e) {
			e.printStackTrace();
			manager.onDownloadError(task);
			return;
		}
		manager.saveImageRecords(task.itemId, task.flagged);
		manager.onDownloadSuccess(task);
	}

}
