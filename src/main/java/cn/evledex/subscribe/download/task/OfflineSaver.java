/*
 * Downloads the images of one article and stores the article for offline reading. setPageInfo
 * records the article and its image URLs. resume sizes the shared pool and queues one
 * ImageDownloadTask per image. Each finished image returns through OfflineSaveCallback, which for
 * successes drops tiny images, renders the article to HTML on disk and writes image records to the
 * database. handleFailure then reports per-image progress and, on the last image, tells the
 * DownloadListener; pages and pageMaps are read from pool threads and guarded by lock.
 */
package cn.evledex.subscribe.download.task;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.MailDataStore;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeRecordDao;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.download.callback.DataListener;
import cn.evledex.subscribe.download.callback.DownloadListener;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.task.SimpleTask;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.manager.ContentPathUpdater;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ContentHolder;
import cn.evledex.subscribe.model.ExtendedInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.render.ImageDownloadTask;
import cn.evledex.subscribe.render.RendererFactory;
import cn.evledex.subscribe.render.api.ArticleRenderer;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;

public class OfflineSaver extends DownloadTaskBase {

	protected ControllerManager manager;

	protected ExtendedInfo pageInfo;
	/**
	 * Articles by id, added by setPageInfo and trimmed by removeBadImage.
	 */
	protected SparseArray<ArticleInfo> pages = new SparseArray<ArticleInfo>();
	/**
	 * Per article id, a map from image URL to local cache path, filled by startDownloads.
	 */
	protected SparseArray<Map<String, String>> pageMaps;

	protected ReentrantLock lock = new ReentrantLock();
	
	protected RendererFactory cacheFactory;

	protected ThreadPoolExecutor executor;

	private boolean paused = false;
	/**
	 * Copied from the last finished image's flagged value; picks renderer 2 or 1 in
	 * saveItemToDisk.
	 */
	private boolean online = false;

	/**
	 * Number of items in the batch, set by ItemDownloader; used as a divisor for progress.
	 */
	private int threadCount = 0;
	/**
	 * Images finished for the current article; reset by setPageInfo and raised under this object's
	 * monitor.
	 */
	int savedCount = 0;
	
	private DownloadListener listener;
	private DataListener taskListener = new OfflineSaveCallback(this);

	public OfflineSaver(Context context) {
		pageMaps = new SparseArray<Map<String, String>>();
		this.context = context;
		this.cacheFactory = new RendererFactory(context);
		this.manager = ControllerManager.getInstance(context);
	}
	
	public OfflineSaver(Context context, int downloadType) {
		this(context);
		this.store = ControllerManager.getInstance(context).getController(downloadType);
		this.downloadType = downloadType;
	}
	
	void handleSuccess(ImageDownloadTask task) {
		removeBadImage(task);
		onItemDownloaded(task);
	}
	
	/**
	 * Runs after every finished image has been counted. Without network the task gets state 2 and
	 * onItemCompleted. When the count reaches total, for example the third of 3 images, the last
	 * step is applied and onItemFailed tells the item stage; earlier images add one regular step.
	 */
	void handleFailure(ImageDownloadTask task) {
		if (!isNetworkAvailable()) {
			store.setItemState(taskId, 2);
			onTaskFailed();
		} else if (savedCount == total) {
			store.updateProgress(taskId, remainingStep());
			manager.removeItemId(task.itemId);
			listener.onItemFailed(task.columnId);
		} else if (savedCount < total) {
			store.updateProgress(taskId, perThreadStep());
		}
	}

	private void saveItemToDisk(int itemId) throws IOException {
		ContentHolder holder = null;
		lock.lock();
		// Only the lookups are locked; rendering and file writing run outside the lock.
		try {
			ArticleInfo content = pages.get(itemId);
			holder = new ContentHolder();
			holder.content = content;
			holder.params = pageMaps.get(itemId);
		} finally {
			lock.unlock();
		}
		String filePath;
		// Flagged articles use renderer 2 and register their path through ArticleSyncer. Others
		// use renderer 1, save the path through ContentPathUpdater and store the file size.
		if (online) {
			ArticleRenderer renderer = cacheFactory.createRenderer(2);
			renderer.prepare(holder);
			String content = renderer.getHtml();
			filePath = ContentStorage.saveContentToCache(DateFormatUtils.formatInt(itemId, "0"), content);
			new ArticleSyncer(context).setContentPath(itemId, filePath);
		} else {
			ArticleRenderer renderer = cacheFactory.createRenderer(1);
			renderer.prepare(holder);
			String content = renderer.getHtml();
			filePath = ContentStorage.saveContentToCache(DateFormatUtils.formatInt(itemId, "0"), content);
			PeriodicalInfo info = new PeriodicalInfo();
			info.icon = filePath;
			info.count = itemId;
			new ContentPathUpdater(context, info).saveContentPath();
			new SubscribeStore(context).updateFilePath(CacheUtils.getFileSize(filePath), DateFormatUtils.formatInt(itemId, "1"));
		}
	}
	
	private int perThreadStep() {
		// Example: 4 images and 2 items give 95 / 4 = 23, then 23 / 2 = 11 points per image.
		return 95 / total / threadCount;
	}
	
	// Step for the last image: one regular step plus the remainder lost to integer division
	private int remainingStep() {
		// With 4 images and 2 items: 95 / 2 = 47, minus 11 * 4 = 44, plus 11 gives 14. The images
		// then sum to 11 + 11 + 11 + 14 = 47, the item's full share.
		return 95 / threadCount - (95 / total / threadCount) * total + perThreadStep();
	}

	protected Runnable createDownloadRunnable(final ImageDownloadTask imageTask) {
		// Wraps the image task so that its end is reported to taskListener.
		SimpleTask task = new SimpleTask(imageTask);
		task.setCallback(taskListener);
		return task;
	}

	/**
	 * Both branches build the same rows (URL, path, item id, file size) and sum the sizes. Flagged
	 * articles write them through SubscribeRecordDao and MagContentDao, others through
	 * MailDataStore and SubscribeStore. A missing or empty map is only logged.
	 */
	protected void persistPages(int id, boolean flagged) {
		Map<String, String> params = null;
		lock.lock();
		try {
			params = pageMaps.get(id);
		} finally {
			lock.unlock();
		}
		int totalSize = 0;
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		if (params != null && params.size() > 0) {
			if (flagged) {
				for (Entry<String, String> entry : params.entrySet()) {
					ContentValues values = new ContentValues();
					values.put("image_url", entry.getKey());
					values.put("image_filepath", entry.getValue());
					values.put("itemid", id);
					int perSize = CacheUtils.getFileSize(entry.getValue());
					values.put("size", perSize);
					valuesList.add(values);
					totalSize += perSize;
				}
				new SubscribeRecordDao(context).saveRecords(valuesList);
				new MagContentDao(context).updateContentField(totalSize, DateFormatUtils.formatInt(id, "0"));
			} else {
				for (Entry<String, String> entry : params.entrySet()) {
					ContentValues values = new ContentValues();
					values.put("image_url", entry.getKey());
					values.put("image_filepath", entry.getValue());
					values.put("itemid", id);
					int perSize = CacheUtils.getFileSize(entry.getValue());
					values.put("size", perSize);
					valuesList.add(values);
					totalSize += perSize;
				}
				MailDataStore store = new MailDataStore(context);
				store.insertValuesBatch(valuesList);
				new SubscribeStore(context).updateFilePath(totalSize, DateFormatUtils.formatInt(id, "0"));
			}
		} else {
			Log.v("DownLoad", "OfflineDownload保存到数据库url为空");
		}
	}
	
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setPageInfo(ExtendedInfo pageInfo) {
		// Earlier articles stay in pages; taskId becomes the article's order, the column id used
		// in later callbacks.
		this.pageInfo = pageInfo;
		this.pages.put(pageInfo.id, pageInfo);
		this.taskId = pageInfo.order;
		// Resetting the count and total here starts the progress of each article fresh.
		this.savedCount = 0;
		this.total = pageInfo.tags.size();
	}
	
	public void setExecutor(ThreadPoolExecutor executor) {
		this.executor = executor;
	}

	// Removes images of at most 20x20 pixels from the article's parts
	protected void removeBadImage(ImageDownloadTask imageTask) {
		// Only the bounds are decoded. A file that cannot be decoded reports -1 for both sides and
		// so is also treated as small and removed.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageTask.filePath, options);
		if (options.outWidth > 20 || options.outHeight > 20) {
			return;
		}
		lock.lock();
		try {
			ArticleInfo pageInfo = this.pages.get(imageTask.itemId);
			Iterator<Map<String, String>> iterator = pageInfo.parts.iterator();
			while (iterator.hasNext()) {
				Map<String, String> each = iterator.next();
				// Only the first image part whose URL matches is removed.
				if (!each.get("content_type").equals("img")) {
					continue;
				}
				if (each.get("item_content").equals(imageTask.imageUrl)) {
					iterator.remove();
					break;
				}
			}
			this.pages.put(pageInfo.id, pageInfo);
		} finally {
			lock.unlock();
		}
	}

	public void startDownloads() {
		// All tasks and the URL map are built before anything is queued, so pageMaps holds the
		// entry before any callback reads it.
		Map<String, String> params = new HashMap<String, String>();
		List<ImageDownloadTask> tasks = new ArrayList<ImageDownloadTask>();
		adjustPoolSize(total);
		for (int i = 0;i < total;i++){
			String imagePath = pageInfo.tags.get(i);
			String desPath = ContentStorage.getCachePath(imagePath);
			params.put(imagePath, desPath);
			ImageDownloadTask task = new ImageDownloadTask();
			task.done = false;
			task.columnId = pageInfo.order;
			task.itemId = pageInfo.id;
			task.imageUrl = imagePath;
			task.filePath = desPath;
			task.flagged = pageInfo.favorite;
			tasks.add(task);
		}
		lock.lock();
		try {
			pageMaps.put(pageInfo.id, params);
		} finally {
			lock.unlock();
		}
		for (ImageDownloadTask task : tasks) {
			executor.execute(createDownloadRunnable(task));
		}
	}
	
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}
	
	public void onItemDownloaded(ImageDownloadTask task) { 
		// Saving happens inside the callback, so this field holds the flag of the image being
		// handled.
		online = task.flagged;
		try {
			// The HTML is written unless the column is an offline page and the image is unflagged;
			// image records are always stored.
			if (!isOfflinePage(task.columnId) || task.flagged) {
				saveItemToDisk(task.itemId);
			}
			persistPages(task.itemId, task.flagged);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void resume() {
		// After cancel has shut the pool down, this reports onColumnChanged instead of
		// downloading.
		if (executor == null || executor.isShutdown()) {
			onTaskDone();
		} else {
			paused = false;
			startDownloads();
		}
	}
	
	protected void adjustPoolSize(int remained) {
		int EACH_TASK_POOL_SIZE;
		// Under 10 gives 5, 10 to 99 gives 10, and 100 or more gives 20. The
		// maximum is raised first when the core size would pass it.
		if (remained < 10) {
			EACH_TASK_POOL_SIZE = 5;
		} else if (10 <= remained && remained < 100) {
			EACH_TASK_POOL_SIZE = 10;
		} else {
			EACH_TASK_POOL_SIZE = 20;
		}
		// setCorePoolSize rejects a core size above the maximum. For example, 37 images give 10.
		if (EACH_TASK_POOL_SIZE > executor.getMaximumPoolSize()) {
			executor.setMaximumPoolSize(EACH_TASK_POOL_SIZE);
		}
		executor.setCorePoolSize(EACH_TASK_POOL_SIZE);	
	}
	
	public void onTaskDone() {
		listener.onColumnChanged(taskId);
	}

	protected boolean isOfflinePage(int columnId) {
		SubscribeDbManager manager = new SubscribeDbManager(context);
		SubscribeInfo info = manager.getMagazineById(columnId);
		// True when the column's record has unreadCount 1; a missing record gives false.
		return info != null ? info.unreadCount == 1 : false;
	}
	
	public void onTaskFailed() {
		listener.onItemCompleted(taskId);
	}
}
