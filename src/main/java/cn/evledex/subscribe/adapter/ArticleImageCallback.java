/*
 * Image-load listener for one article row. When the image was not already local, it resolves the
 * image's file path, reads the file size, and stores the URL, path, size and article id through
 * ArticleFileManager under the entry's id.
 */
package cn.evledex.subscribe.adapter;

import android.content.ContentValues;

import cn.evledex.subscribe.manager.ArticleFileManager;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.ui.common.image.ImageFileResolver;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.utils.ContentStorage;

class ArticleImageCallback implements ImageLoadListener {
	final ArticleAdapter adapter;
	final ArticleEntry item;

	ArticleImageCallback(ArticleAdapter adapter, ArticleEntry item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onLoadSuccess(String articleId, String requestURL,
			boolean isMagazine, boolean localized) {
		
		// Nothing is written when localized is true, or when the resolved path is null.
		if(!localized) {
			String path = new ImageFileResolver(adapter.context).resolvePath(requestURL);
			if(path != null) {
				Long size = ContentStorage.getFileSize(path);
				// The size is truncated to int for updateFilePath, while the ContentValues keep
				// the full Long.
				int intSize = size.intValue();
				ContentValues contentValues = new ContentValues();
				contentValues.put("image_url", requestURL);
				contentValues.put("image_filepath", path);
				contentValues.put("size", size);
				contentValues.put("itemid",
						articleId);
				
				new ArticleFileManager(adapter.context).updateFilePath(item.id, path, intSize,
						contentValues);
				
			}
		}
	}

}
