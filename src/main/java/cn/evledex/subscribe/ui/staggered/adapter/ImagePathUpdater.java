/*
 * Acts as the image-load callback for StaggeredAdapter. On success it stores the loaded file's
 * local path: column items go through syncManager.updateMagazineStatus, and other items go through
 * magazineDao.updateItem on image_filepath. It then removes this id's entry from
 * pendingImagePaths, which getView fills, and deletes that older file if the path changed.
 */
package cn.evledex.subscribe.ui.staggered.adapter;

import android.content.ContentValues;
import android.util.Log;

import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

import java.io.File;

class ImagePathUpdater implements ImageLoadListener {
	final StaggeredAdapter adapter;
	ImagePathUpdater(StaggeredAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onLoadSuccess(String id2, String filePath, boolean isColumn,
			boolean isWithoutScale) {
		if (isColumn) {
			adapter.syncManager.updateMagazineStatus(adapter.imageLoader.getFilePath(filePath), id2);
		}else{
			try {
				ContentValues values = new ContentValues();
				values.put("image_filepath", adapter.imageLoader.getFilePath(filePath));
				// A non-numeric id2 makes parseInt throw. The exception is swallowed, so only this
				// update is skipped.
				adapter.magazineDao.updateItem(values, Integer.parseInt(id2));
			} catch (Exception e) {
			}
		}
		// 记录下来的旧的图片也要删除
		String oldPath = adapter.pendingImagePaths.remove(id2);
		// remove consumes each recorded path once. The equality check keeps the file just loaded
		// from being deleted when its path did not change.
		if (oldPath != null && !oldPath.equals(adapter.imageLoader.getFilePath(filePath))) {
			File dataFolder = new File(oldPath);
			if (dataFolder.exists()) {
				dataFolder.delete();
				Log.d("StaggeredAdapter", String.format("delete old img :%s", oldPath));
			}
		}
	}
}
