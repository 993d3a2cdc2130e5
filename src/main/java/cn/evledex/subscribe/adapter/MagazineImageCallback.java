/*
 * Handles a finished image load for one MagazineAdapter row by resolving the file path for the URL
 * and saving it under item.count. Items whose imageUrl is "mag" are saved through ArticleSyncer
 * and MagContentDao, and all others through SubscribeRepository and SubscribeStore. The path is
 * stored on every success, and the file size is written only when localized is false.
 */
package cn.evledex.subscribe.adapter;

import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.ui.common.image.ImageFileResolver;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

import java.io.File;

class MagazineImageCallback implements ImageLoadListener {

	final MagazineAdapter adapter;
	final PeriodicalInfo item;

	MagazineImageCallback(MagazineAdapter adapter, PeriodicalInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onLoadSuccess(String id, String requestUrl,
			boolean isMagazine, boolean localized) {
		String path = new ImageFileResolver(adapter.activity).resolvePath(requestUrl);
		
		if(new File(path).exists()) {
		}
		
		// "mag" is the same marker MagazineAdapter uses to pick the date format.
		if (item.imageUrl != null && item.imageUrl.equals("mag")) {
			new ArticleSyncer(adapter.activity).setImagePath(
					item.count, path);
			if(!localized) {
				// File.length() returns 0 for a missing file, and intValue truncates sizes above
				// Integer.MAX_VALUE.
				int size = Long.valueOf(new File(path).length()).intValue();
				new MagContentDao(adapter.activity).updateContentField(
						size, Integer.toString(item.count));
			}
		} else {
			// item.count is turned into a string key for both store calls in this branch.
			new SubscribeRepository(adapter.activity)
				.setImagePath(Integer.toString(item.count), path);
			if(!localized) {
				int size = Long.valueOf(new File(path).length()).intValue();
				new SubscribeStore(adapter.activity).updateFilePath(size,
					Integer.toString(item.count));
			}
		}
	}

}
