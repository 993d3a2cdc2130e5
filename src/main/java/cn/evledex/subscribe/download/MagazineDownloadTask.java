/*
 * Final step for one magazine item on the render pool: render and cache its HTML, then write image
 * rows and report success.
 */
package cn.evledex.subscribe.download;

import cn.evledex.subscribe.render.ImageDownloadTask;

import java.io.IOException;

class MagazineDownloadTask implements Runnable {

	final MagazinePictureDownloadManager manager;
	private ImageDownloadTask task;

	public MagazineDownloadTask(MagazinePictureDownloadManager manager, ImageDownloadTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			manager.renderAndSave(task.itemId);
		} catch (IOException e) {
			e.printStackTrace();
			manager.onDownloadError(task);
			// A render or save failure returns here, so no image rows or success message follow.
			return;
		}
		manager.saveImageRecords(task.itemId, task.columnId);	
		manager.onDownloadSuccess(task);
	}
}
