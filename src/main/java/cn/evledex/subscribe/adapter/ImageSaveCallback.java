/*
 * Image-load listener for one SubscribeAdapter row. When the image was freshly fetched rather than
 * already local, it resolves the file path, reads the size, and saves the URL, path, size and id
 * through ItemFileManager.
 */
package cn.evledex.subscribe.adapter;

import android.content.ContentValues;

import cn.evledex.subscribe.manager.ItemFileManager;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.ui.common.image.ImageFileResolver;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.utils.ContentStorage;

class ImageSaveCallback implements ImageLoadListener {
	final SubscribeAdapter adapter;
	final PeriodicalInfo item;

	ImageSaveCallback(SubscribeAdapter adapter, PeriodicalInfo item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onLoadSuccess(String articleId, String requestURL,
			boolean isMagazine, boolean localized) {
		
		// Nothing is written when localized is true, or when no path resolves for the URL.
		if(!localized) {
			String path = new ImageFileResolver(adapter.context).resolvePath(requestURL);
			if(path != null) {
				Long size = ContentStorage.getFileSize(path);
				// The int copy goes to updateFilePath; the ContentValues still carry the Long
				// size.
				int intSize = size.intValue();
				ContentValues contentValues = new ContentValues();
				contentValues.put("image_url", requestURL);
				contentValues.put("image_filepath", path);
				contentValues.put("size", size);
				contentValues.put("itemid",
						articleId);
				
				// The row is keyed by item.count here, whereas ArticleImageCallback passes the
				// entry's id.
				new ItemFileManager(adapter.context).updateFilePath(item.count, path, intSize,
						contentValues);
				
			}
		}
	}

}
