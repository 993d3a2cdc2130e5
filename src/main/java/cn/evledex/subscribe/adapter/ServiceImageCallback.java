/*
 * One listener shared by all rows of a ServiceListAdapter. On each load it stores the resolved
 * file path, either as magazine status through SubscribeDbManager or in the item's image_filepath
 * column. It then deletes the previous image file if cachedPaths held a different path for the
 * same id.
 */
package cn.evledex.subscribe.adapter;

import android.content.ContentValues;

import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

import java.io.File;

class ServiceImageCallback implements ImageLoadListener {
	final ServiceListAdapter adapter;

	ServiceImageCallback(ServiceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(String id, String requestUrl,
			boolean isMagazine, boolean isLocal) {
		if (isMagazine) {

			// 更新杂志的图片地址
			new SubscribeDbManager(adapter.context).updateMagazineStatus(
					adapter.imageLoader.resolvePath(requestUrl), id);

		} else {
			// Integer.parseInt throws on a non-numeric id. The catch swallows that and any update
			// failure, so the old-file cleanup below still runs.
			try {
				// 更新文章的图片地址
				ContentValues contentValues = new ContentValues();
				contentValues.put("image_filepath",
						adapter.imageLoader.resolvePath(requestUrl));
				new SubscribeItemDao(adapter.context).updateItem(
						contentValues, Integer.parseInt(id));

			} catch (Exception ex) {
			}

		}

		// 假如加载了新的图，则删除旧的图
		String oldPath = adapter.cachedPaths.remove(id);
		if (oldPath != null) {
			// If the old and new paths are equal, the same file was reloaded and is kept.
			if (!oldPath.equals(adapter.imageLoader.resolvePath(requestUrl))) {
				File oldFile = new File(oldPath);
				if (oldFile.exists()) {
					oldFile.delete();
				}
			}
		}
	}
}
