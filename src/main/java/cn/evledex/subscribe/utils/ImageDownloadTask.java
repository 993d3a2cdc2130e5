package cn.evledex.subscribe.utils;

import android.content.Context;

/**
 * Handles the urls in order on one thread and records each local path under the screen image
 * version current at that moment. onFinish is called once after the last url, even if every
 * download failed.
 */
final class ImageDownloadTask implements Runnable {
	ImageDownloadTask(String[] urls, Context context,
			ShareResultListener listener) {
		this.urls = urls;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		int i = urls.length;
		for (int j = 0; j < i; j++) {
			String url = urls[j];

			// 1. Try to check first, if already cached then no need to
			// download.
			if (ContentStorage.isCachedImage(url)) {
				String localPath = ContentStorage.imgCacheDir
						+ ContentStorage.buildHashedPath(url);
				ScreenImageCache.appendLocalUrl(context, localPath,
						ScreenImageCache.getScreenImageVersion(context));
				continue;
			}

			// 2. Download and cache image to local phone, then get the
			// download path.
			String localPath = null;
			try {
				localPath = ContentStorage.downloadImage(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (localPath == null || !ContentStorage.fileHasContent(localPath)) {
				listener.onError(url, null, 0);
			} else {
				ScreenImageCache.appendLocalUrl(context, localPath,
						ScreenImageCache.getScreenImageVersion(context));
				listener.onImageReady(url, localPath, null);
			}

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 3. Notify that all urls were handled.
		listener.onFinish();
	}

	final String[] urls;
	final Context context;
	final ShareResultListener listener;
}
