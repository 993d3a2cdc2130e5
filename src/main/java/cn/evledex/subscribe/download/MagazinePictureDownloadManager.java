/*
 * Magazine flavour of PictureDownloadManager. Once all of an item's images are fetched, it queues
 * a MagazineDownloadTask that renders the item with renderer type 2, caches the HTML and records
 * its path. The task then stores one row per image and reports the outcome as a dispatcher
 * message.
 */
package cn.evledex.subscribe.download;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.SubscribeRecordDao;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.MessageFactory;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ContentHolder;
import cn.evledex.subscribe.render.ImageDownloadTask;
import cn.evledex.subscribe.render.api.ArticleRenderer;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MagazinePictureDownloadManager extends PictureDownloadManager{

	public MagazinePictureDownloadManager(Context context) {
		super(context);
	}

	@Override
	public void onDownloadError(ImageDownloadTask imageDownloadEntity) {
		// Sends 65559, which MagazineNotifyManager observes, carrying 3 and the column id.
		int result = 3;
		Message message = MessageFactory.createMessage(65559, null, result, imageDownloadEntity.columnId);
		MessageDispatcher.getInstance().send(message);
	}

	@Override
	public void onDownloadSuccess(ImageDownloadTask imageDownloadEntity) {
		Message message = MessageFactory.createMessage(65557, null, imageDownloadEntity.itemId, imageDownloadEntity.columnId);
		MessageDispatcher.getInstance().send(message);		
	}

	@Override
	public void startDownload(ImageDownloadTask imageDownloadEntity) {
		// Uses the shared static render pool, separate from the image download pool.
		renderExecutor.execute(new MagazineDownloadTask(this, imageDownloadEntity));
	}

	protected void renderAndSave(int itemId) throws IOException {
		// The lock covers only the reads of the shared arrays; rendering and disk writes run
		// unlocked so other items' callbacks are not held up.
		lock.lock();
		ArticleInfo article = null;
		ContentHolder content;
		try {
			article = articles.get(itemId);
			content = new ContentHolder();
			content.content = article;
			content.params = imageMaps.get(itemId);
		} finally{
			lock.unlock();
		}

		// 渲染
		ArticleRenderer renderer = rendererFactory.createRenderer(2);
		renderer.prepare(content);
		String html = renderer.getHtml();

		// 存储
		String cachePath = ContentStorage.saveContentToCache(DateFormatUtils.formatInt(itemId, "0"), html);
		ArticleSyncer articleSyncer = new ArticleSyncer(context);
		articleSyncer.setContentPath(itemId, cachePath);
	}

	/**
	 * 保存条目的图片记录
	 */
	protected void saveImageRecords(int itemId, int columnId){
		// Reads the url-to-path map under the lock, then builds one row per image tagged with
		// column and item ids and saves them in a single saveRecords call.
		lock.lock();
		Map<String,String> imageMap;
		try {
			imageMap = imageMaps.get(itemId);
		} finally{
			lock.unlock();
		}
		// to database	
		List<ContentValues> contentValues = new ArrayList<>();
		for (Map.Entry<String, String> entry : imageMap.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("image_url", entry.getKey());
			values.put("image_filepath", entry.getValue());
			values.put("columnid", columnId);
			values.put("itemid", itemId);			
			contentValues.add(values);
		}
		SubscribeRecordDao subscribeRecordDao = new SubscribeRecordDao(context);
		subscribeRecordDao.saveRecords(contentValues);
	}
	
}
