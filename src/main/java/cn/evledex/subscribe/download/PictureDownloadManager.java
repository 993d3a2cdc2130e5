/*
 * Base for managers that fetch an article's images before rendering it. onArticleReady stores the
 * article and queues one fetch per distinct image URL on a static pool, and each result returns
 * through DownloadResultListener. onImageFinished counts the item's images down and drops tiny
 * ones from the article, until the last one triggers the subclass's startDownload. The articles
 * and imageMaps arrays, keyed by item id, are read and written under lock.
 */
package cn.evledex.subscribe.download;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ExtendedInfo;
import cn.evledex.subscribe.render.ImageDownloadTask;
import cn.evledex.subscribe.render.RendererFactory;
import cn.evledex.subscribe.render.api.RendererCallback;
import cn.evledex.subscribe.update.CachedFetchTask;
import cn.evledex.subscribe.update.ListenedFetchTask;
import cn.evledex.subscribe.utils.ContentStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;

public abstract class PictureDownloadManager implements RendererCallback{
	protected int poolSize;

	/**
	 * Static and created by the first instance, so later managers reuse the same two pools.
	 */
	protected static ThreadPoolExecutor downloadExecutor;
	protected static ThreadPoolExecutor renderExecutor;
	
	protected RendererFactory rendererFactory;
	protected Context context;

	// 每一个item的拥有的图片张数
	protected SparseIntArray remainingCounts = new SparseIntArray();;
	// 记录下载出错的条目ID

	protected SparseBooleanArray completed = new SparseBooleanArray();
	/**
	 * Reentrant so removeTinyImage can lock again while onImageFinished already holds it.
	 */
	protected ReentrantLock lock = new ReentrantLock();
	protected SparseArray<ArticleInfo> articles = new SparseArray<ArticleInfo>();
	protected SparseArray<Map<String, String>> imageMaps = new SparseArray<Map<String, String>>();

	public PictureDownloadManager(Context context) {
		this.context = context;
		if (downloadExecutor == null) {
			downloadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		}

		if (renderExecutor == null) {
			renderExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		}
		rendererFactory = new RendererFactory(context);
	}

	/**
	 * The article must be an ExtendedInfo, since it is cast; its order and favorite fill each
	 * task's columnId and flagged.
	 */
	private void queueImageDownloads(ArticleInfo article) {
		ExtendedInfo columnExt = (ExtendedInfo) article;

		Map<String, String> localImageMaps = new HashMap<String, String>();
		for (int j = 0; j < article.tags.size(); j++) {
			String imageUrl = article.tags.get(j);
			// A HashMap keyed by URL collapses duplicates: tags [a, b, a] give two entries, a
			// count of 2 and two tasks.
			localImageMaps.put(imageUrl, ContentStorage.getCachePath(imageUrl));
		}

		imageMaps.put(article.id, localImageMaps);
		// With no tags the count is 0 and no task is queued, so onImageFinished never runs for
		// that item.
		remainingCounts.append(article.id, localImageMaps.size());
		updatePoolSize(article);

		for (Map.Entry<String, String> entry : localImageMaps.entrySet()) {
			ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
			imageDownloadTask.done = false;
			imageDownloadTask.columnId = columnExt.order;
			imageDownloadTask.itemId = columnExt.id;
			imageDownloadTask.imageUrl = entry.getKey();
			imageDownloadTask.filePath = entry.getValue();
			imageDownloadTask.flagged = columnExt.favorite;

			downloadExecutor.execute(createDownloadTask(imageDownloadTask));
		}
	}
	
	final void onImageFinished(ImageDownloadTask task) {
		lock.lock();
		try {
			// Example: with 3 images stored, results leave 2, then 1, and the third reaches 0 and
			// starts rendering; a missing id reads as 0.
			int count = remainingCounts.get(task.itemId) - 1;

			removeTinyImage(task);

			if (count == 0) {
				CachedFetchTask.runningIds.remove(task.itemId);
				
				startDownload(task);
			} else {
				remainingCounts.put(task.itemId, count);
			}
		} finally {
			lock.unlock();
		}
	}
	
	public abstract void startDownload(ImageDownloadTask task);
	public abstract void onDownloadError(ImageDownloadTask task);
	public abstract void onDownloadSuccess(ImageDownloadTask task);
	
	@Override
	public void onArticleReady(ArticleInfo article) {
		lock.lock();
		try {
			articles.put(article.id, article);
			queueImageDownloads(article);
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	public void onExtendedInfo(ExtendedInfo info) {
		onArticleReady(info);
	}

	/**
	 * 根据图片数量修改下载线程池
	 * 
	 * @param article
	 */
	protected void updatePoolSize(ArticleInfo article) {
		// Tiers by tag count: 9 tags give 5 threads, 10 to 99 give 10, and 100 or more give 20.
		int size = article.tags.size();
		if (size < 10) {
			poolSize = 5;
		} else if (10 <= size && size < 100) {
			poolSize = 10;
		} else if (100 <= size) {
			poolSize = 20;
		}

		// Raising the maximum first, or lowering the core first, keeps core at or below maximum at
		// every step, as ThreadPoolExecutor requires; for example, growing from 5 to 20 sets the
		// maximum first.
		if (poolSize > downloadExecutor.getMaximumPoolSize()) {
			downloadExecutor.setMaximumPoolSize(poolSize);
			downloadExecutor.setCorePoolSize(poolSize);
		} else {
			downloadExecutor.setCorePoolSize(poolSize);
			downloadExecutor.setMaximumPoolSize(poolSize);
		}
	}

	protected Runnable createDownloadTask(ImageDownloadTask imageDownloadTask) {
		ListenedFetchTask processTask = new ListenedFetchTask(imageDownloadTask);
		processTask.setListener(new DownloadResultListener(this));
		return processTask;
	}

	protected void removeTinyImage(ImageDownloadTask task) {
		// 去掉小图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(task.filePath, options);
		// Images at most 20 by 20 are removed from the article; a file that fails to decode
		// reports -1 for both and is removed as well.
		if (options.outWidth <= 20 && options.outHeight <= 20) {

			lock.lock();
			ArticleInfo article;
			try {
				article = articles.get(task.itemId);
				List<Map<String, String>> partsList = article.parts;

				// 找出索引
				int index = 0;
				for (Map<String, String> part : partsList) {
					if (part.get("content_type").equals("img") && part.get("item_content").equals(task.imageUrl)) {
						break;
					}
					index++;
				}
				// If no img part matches, index ends at the parts size and nothing is removed.
				if (index < partsList.size()) {
					article.parts.remove(index);
				}
				articles.put(article.id, article);
			} finally{
				lock.unlock();
			}
		}
	}
}
