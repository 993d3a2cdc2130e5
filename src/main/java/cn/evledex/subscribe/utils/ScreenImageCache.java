package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.GuideRequest;

import java.io.FileNotFoundException;

/**
 * Provide helper functions for screen image cache maintenance.
 */
public class ScreenImageCache {
	private static final String NET_INVALID = "NetInvalid";
	private static final String SDCARD_INVALID = "SDCardInvalid";

	/**
	 * Get current screen image version.
	 *
	 * @param context
	 *            The application context.
	 * @return version number , if have no cache then return 0
	 */
	public static int getScreenImageVersion(Context context) {
		int version = SharedPrefsUtil.getPrefs("screenimage_preferences", Context.MODE_PRIVATE)
				.getInt("screenimage_version_key", 0);
		return version;
	}

	/**
	 * Set current image version flag.
	 *
	 * @param context
	 *            The application context.
	 * @param version
	 *            Version number, 1, 2, 3 ...
	 */
	public static void setScreenImageVersion(Context context, int version) {
		SharedPrefsUtil.getPrefs("screenimage_preferences", Context.MODE_PRIVATE).edit()
				.putInt("screenimage_version_key", version).commit();
	}

	/**
	 * Download screen images of the current version on a background thread.
	 *
	 * @param context
	 *            The application context.
	 * @param resultListener
	 *            Notified of errors, of each image and when finished.
	 */
	public static void downloadScreenImages(Context context,
			ShareResultListener resultListener) {
		// Storage is checked before the network. Both errors use an empty url and code 0, and no
		// thread is started.
		if (!CacheUtils.refreshStorageState()) {
			resultListener.onError("", new IllegalStateException(
					SDCARD_INVALID), 0);
			return;
		}
		if (!SubscribeUtils.isNetworkConnected(context)) {
			resultListener.onError("", new IllegalStateException(
					NET_INVALID), 0);
			return;
		}

		// 1. Get current version number.
		int version = getScreenImageVersion(context);

		// 2. Fetch image list by current version.
		String urls = null;
		String netUrl = getNetUrl(context, version);
		if (netUrl != null && netUrl.length() > 0) {
			urls = netUrl;
		}

		// getNetUrl returns "" for a version with no saved list, so nothing is downloaded until
		// fetchScreenImageList has stored one.
		if (urls == null || urls.length() <= 0)
			return;
		// 3. Do not block return immediately
		String[] srcUrls = urls.split("\\;");
		// split drops trailing empty strings, so "a;b;" yields two urls, while ";" alone yields
		// none.
		if (srcUrls == null || srcUrls.length <= 0) {
			return;
		}

		try {
			// Downloads run on their own thread. This method returns at once, and results reach
			// resultListener on that thread.
			Thread ghThread = new Thread(new ImageDownloadTask(srcUrls,
					context, resultListener));
			ghThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch and remember image urls on a background thread.
	 *
	 * @param context
	 *            The application context object.
	 * @param completeListener
	 *            Call back when finished.
	 */
	public static void fetchScreenImageList(final Context context,
			final CompleteListener completeListener,
			final ShareResultListener resultListener) {
		// When offline, completeListener gets NET_INVALID and no request is made.
		if (!SubscribeUtils.isNetworkConnected(context)) {
			completeListener.onResult(NET_INVALID);
			return;
		}

		GuideRequest request = new GuideRequest(context,
				new GuideResultListener(context,
						resultListener, completeListener));

		RequestTask task = new RequestTask(request);
		Thread thread = new Thread(new TaskRunner(task));
		thread.start();
	}

	/**
	 * Remember server last response urls.
	 *
	 * @param context
	 *            The application context.
	 * @param urls
	 *            Urls by ;
	 * @param version
	 *            Version number.
	 */
	public static void saveNetUrl(Context context, String urls,
			int version) {
		// Each version has its own key, e.g. version 3 uses "screenimage_net_url3".
		String key = "screenimage_net_url" + version;
		SharedPrefsUtil.getPrefs("screenimage_preferences", Context.MODE_PRIVATE).edit()
				.putString(key, urls).commit();
	}

	/**
	 * Get network url.
	 *
	 * @param context
	 *            The application context.
	 * @param version
	 *            Version number
	 * @return String urls separated by ";", if no cache return "".
	 */
	public static String getNetUrl(Context context, int version) {
		String key = "screenimage_net_url" + version;
		String urls = SharedPrefsUtil.getPrefs("screenimage_preferences", Context.MODE_PRIVATE)
				.getString(key, "");
		return urls;
	}

	/**
	 * Start the background image cache task.
	 * 
	 * @param context
	 */
	public static final void preloadScreenImages(Context context) {
		Thread cacheThread = new Thread(new ImageCacheCleaner(context));
		cacheThread.start();
	}

	/**
	 * Append local url to local list.
	 *
	 * @param context
	 *            The application context.
	 * @param localPath
	 *            The build local path.
	 * @param version
	 *            Version number.
	 */
	public static void appendLocalUrl(Context context,
			String localPath, int version) {
		SharedPreferences prefs = SharedPrefsUtil.getPrefs(
				"screenimage_preferences", Context.MODE_PRIVATE);

		String key = "screenimage_local_url" + version;
		String links = getLocalUrl(context, version);
		// Any earlier copy of the path is removed first, so each path is listed once, at the end:
		// "a;b;" plus "a" gives "b;a;". localPath is used as a regular expression pattern here.
		links = links.replaceAll((localPath + ";"), (""));
		links += localPath;
		links += ";";
		prefs.edit().putString(key, links).commit();
	}

	/**
	 * Get local url.
	 *
	 * @param context
	 *            The application context.
	 * @param version
	 *            Version number
	 * @return String urls separated by ";", if no cache return "".
	 */
	public static String getLocalUrl(Context context, int version) {
		String key = "screenimage_local_url" + version;
		String urls = SharedPrefsUtil.getPrefs("screenimage_preferences", Context.MODE_PRIVATE)
				.getString(key, "");
		return urls;
	}

	/**
	 * Check there are some images already cached.
	 *
	 * @param context
	 *            The application context.
	 * @param version
	 *            Version number
	 * @return true if already cached else false.
	 */
	public static final boolean isScreenImageCached(Context context,
			int version) {
		String netUrl = getNetUrl(context, version);
		String localUrl = getLocalUrl(context, version);
		// Only the counts are compared: "a;b;" against "x;y;" counts as cached even if the paths
		// differ.
		if (netUrl == null || localUrl == null || "".equals(netUrl)
				|| "".equals(localUrl)) {
			return false;
		}
		String[] netLinks = netUrl.split("\\;");
		String[] localLinks = localUrl.split("\\;");
		if (netLinks == null || localLinks == null) {
			return false;
		}

		if (netLinks.length != localLinks.length) {
			return false;
		}
		return true;
	}

	/**
	 * Load drawables each corresponding to one url. If a cached version is
	 * corrupt but a previous cached version exists, use it.
	 *
	 * @param context
	 *            The application context.
	 * @param version
	 *            Optional initial version.
	 * @return The loaded drawables, one to each url.
	 */
	public static final Drawable[] loadDrawables(Context context,
			int version) {
		// Versions are tried one lower at a time until one loads fully. Reaching 0 or below ends
		// the search with null.
		if (version < 1) {
			return null;
		}

		String urls = getNetUrl(context, version);
		if (urls == null || "".equals(urls)) {
			return loadDrawables(context, version - 1);
		}

		String[] srcUrls = urls.split("\\;");
		if (srcUrls == null || srcUrls.length == 0) {
			return loadDrawables(context, version - 1);
		}

		Drawable[] imgDrawables = new Drawable[srcUrls.length];

		int drawableIndex = 0;
		for (String url : srcUrls) {
			try {
				Drawable imgDrawable = ContentStorage
						.loadImageDrawable(url);
				if (imgDrawable == null) {
					// A single missing or zero-sized image discards the whole version, not just
					// that url. A zero-sized file is deleted from the cache first.
					return loadDrawables(context, version - 1);
				} else {
					if ((imgDrawable.getIntrinsicHeight() == 0)
							|| (imgDrawable.getIntrinsicWidth() == 0)) {
						ContentStorage.deleteCachedFile(url);
						return loadDrawables(context, version - 1);
					} else {
						imgDrawables[drawableIndex] = imgDrawable;
					}
				}
				drawableIndex++;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return loadDrawables(context, version - 1);
			}
		}
		preloadScreenImages(context);
		return imgDrawables;
	}
}
