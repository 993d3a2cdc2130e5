/*
 * Abstract RSS base on top of PictureDownloadManager: once an item's images are in, startDownload
 * hands it to a DownloadRunnable on the render pool. renderAndSave builds the HTML with renderer
 * type 1 and records its cache path and size. saveImageRecords stores one row per image with its
 * file size, sending rows and totals to magazine or RSS stores. Subclasses still supply the error
 * and success reports.
 */
package cn.evledex.subscribe.download;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.MailDataStore;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeRecordDao;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.manager.ContentPathUpdater;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ContentHolder;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.render.ImageDownloadTask;
import cn.evledex.subscribe.render.api.ArticleRenderer;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RssPictureDownloadManager extends PictureDownloadManager{
	public RssPictureDownloadManager(Context context) {
		super(context);
	}

	/**
	 * Copies the article and its image map under the lock, then renders and writes outside it.
	 */
	protected void renderAndSave(int itemId) throws IOException {
		ArticleInfo columnInfo;
		ContentHolder content;
		lock.lock();
		try {
			columnInfo = articles.get(itemId);
			content = new ContentHolder();
			content.content = columnInfo;
			content.params = imageMaps.get(itemId);
		} finally{
			lock.unlock();
		}

		// 渲染
		ArticleRenderer renderer = rendererFactory.createRenderer(1);
		renderer.prepare(content);
		String html = renderer.getHtml();

		// 存储
		String cachePath = ContentStorage.saveContentToCache(DateFormatUtils.formatInt(itemId, "0"), html);
		PeriodicalInfo item = new PeriodicalInfo();
		item.contentPath = cachePath;
		item.itemId = itemId;
		// The new path is saved through ContentPathUpdater, and the HTML file's size is written
		// through SubscribeStore.
		ContentPathUpdater updater = new ContentPathUpdater(context, item);
		updater.saveContentPath();
		SubscribeStore dao = new SubscribeStore(context);
		
		dao.updateFilePath(CacheUtils.getFileSize(cachePath), DateFormatUtils.formatInt(itemId, "1"));
	}

	/**
	 * 保存条目的图片记录并更新图片总大小
	 * @param isMagazine 是否为杂志图片
	 */
	protected void saveImageRecords(int itemId, boolean isMagazine){
	// Only the map read is locked; size lookups and database writes run after unlock.
	lock.lock();
	Map<String,String> imageMap;
	try {
		imageMap = imageMaps.get(itemId);
	} finally{
		lock.unlock();
	}
	// to database
	Log.i("RssPictureDownloadManager", "toDatabase time-1=" + System.currentTimeMillis());
	List<ContentValues> contentValues = new ArrayList<ContentValues>();
	// The magazine branch writes through SubscribeRecordDao and MagContentDao, and the RSS branch
	// through MailDataStore and SubscribeStore; neither kind of row carries a column id.
	if(isMagazine){//杂志图片
		int totalSize = 0;
		for (Map.Entry<String, String> entry : imageMap.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("image_url", entry.getKey());
			values.put("image_filepath", entry.getValue());
			values.put("itemid", itemId);
			int imageSize = CacheUtils.getFileSize(entry.getValue());
			values.put("size", imageSize);
			contentValues.add(values);
			// Example: images of size 1200 and 800 give a totalSize of 2000 for the item.
			totalSize += imageSize;//统计图片的总大小 
		}
		SubscribeRecordDao dao = new SubscribeRecordDao(context);
		dao.saveRecords(contentValues);		
		//更新杂志内容表的大小字段
		new MagContentDao(context).updateContentField(totalSize, DateFormatUtils.formatInt(itemId, "0"));
	}else{//rss图片
		int totalSize = 0;
		for (Map.Entry<String, String> entry : imageMap.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("image_url", entry.getKey());
			values.put("image_filepath", entry.getValue());
			values.put("itemid", itemId);
			int imageSize = CacheUtils.getFileSize(entry.getValue());
			values.put("size", imageSize);
			contentValues.add(values);
			totalSize += imageSize;
		}
		MailDataStore dao = new MailDataStore(context);
		dao.insertValuesBatch(contentValues);
		new SubscribeStore(context).updateFilePath(totalSize, DateFormatUtils.formatInt(itemId, "0"));
	}
	Log.i("RssPictureDownloadManager", "toDatabase time-2=" + System.currentTimeMillis());
}
	
	@Override
	public void startDownload(ImageDownloadTask task) {
		// Rendering goes to the shared render pool, not the image download pool.
		renderExecutor.execute(new DownloadRunnable(this, task));		
	}
	
	/**
	 * 判断是否下载
	 * @param itemId
	 */
	protected boolean isDownloaded(int itemId) {
		// True only when a record exists and its unreadCount is exactly 1; a missing record gives
		// false.
		SubscribeDbManager dbManager = new SubscribeDbManager(context);
		SubscribeInfo info = dbManager.getMagazineById(itemId);
		return info != null ? info.unreadCount == 1 : false;
	}
}
