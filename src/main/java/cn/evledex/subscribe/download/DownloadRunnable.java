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
			// Rendering is skipped when the column is already downloaded. An IOException is only
			// logged.
			if (!manager.isDownloaded(task.columnId)) {
				manager.renderAndSave(task.itemId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs outside the try, so records are saved and success is reported even after an
		// IOException.
		manager.saveImageRecords(task.itemId, task.flagged);
		manager.onDownloadSuccess(task);
	}

}
