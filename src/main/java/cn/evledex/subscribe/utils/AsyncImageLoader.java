/*
 * Loads images as Drawables by two routes. The static loaders try the ContentStorage disk cache
 * first. If that fails, and only when SubscribeUtils reports a network connection, they open the
 * URL through ContentStorage, decode it and write it back to the disk cache. They return null when
 * offline or when the stream cannot be opened. The instance methods look up the first URL of a
 * list in an in-memory map of soft references. On a miss or a cleared reference they start a
 * background thread with the whole list and the callback, and return null at once.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class AsyncImageLoader {
	/**
	 * In-memory cache from image URL to a soft reference; the garbage collector may clear a
	 * Drawable under memory pressure, so a present key can still yield null.
	 */
	HashMap<String, SoftReference<Drawable>> cache;
	Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
		cache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * 使用指定图片地址加载图片，优先读取本地缓存，从网络获取后保存到本地缓存
	 */
	public static Drawable loadImage(Context context, String imageUrl) {
		Drawable d = null;
		try {
			// A cached entry that loads as null, or a cache read that throws, falls through to the
			// network path below instead of returning.
			if (ContentStorage.isCachedImage(imageUrl)) {
				d = ContentStorage.loadCachedDrawable(context, imageUrl);
				if (d != null) {
					System.out.println("Load from local: " + imageUrl);
					return d;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Offline with no usable cached copy, the result is null and nothing is fetched.
		if (SubscribeUtils.isNetworkConnected(context) == false) {
			d = null;
		} else {
			InputStream is;
			try {
				is = ContentStorage.openImageStream(imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("AsyncImageLoader", "LoadImage error,bad url ["
						+ imageUrl + "]");
				return null;
			}
			d = ContentStorage.decodeDrawableWithContext(context, is);
			try {
				// A failed save is only printed; the Drawable just decoded is still returned.
				ContentStorage.saveImageToCache(imageUrl, d);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return d;
	}

	/**
	 * 从缓存加载Drawable，如果缓存中不存在，则从指定的URL中获取
	 */
	public static Drawable loadImageFromLocalFirst(Context context,
			String imageUrl) {
		Drawable d = null;
		// Same steps as loadImage, except that the cache read and decoding below use the
		// ContentStorage calls that take no Context.
		try {
			if (ContentStorage.isCachedImage(imageUrl)) {
				d = ContentStorage.loadImageDrawable(imageUrl);
				if (d != null) {
					System.out.println("Load from local: " + imageUrl);
					return d;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (SubscribeUtils.isNetworkConnected(context) == false) {
			d = null;
		} else {
			InputStream is;
			try {
				is = ContentStorage.openImageStream(imageUrl);
			} catch (Exception e) {
				Log.i("AsyncImageLoader", "LoadImage error,bad url ["
						+ imageUrl + "]");
				return null;
			}
			d = ContentStorage.decodeDrawable(is);
			try {
				ContentStorage.saveImageToCache(imageUrl, d);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return d;
	}

	/**
	 * 从缓存加载Drawable，如果缓存中不存在，则从指定的URL中获取
	 */
	public Drawable fetchDrawable(final Context context,
			final List<String> imageUrls, final ImageCallback imageCallback) {
		Drawable d = null;
		if (imageUrls == null || imageUrls.size() == 0) {
			return d;
		}

		// Only the first URL serves as the cache key; the whole list goes to the fetch thread.
		String imageUrl = imageUrls.get(0);

		if (cache.containsKey(imageUrl)) {
			SoftReference<Drawable> softDrawable = cache.get(imageUrl);
			// The key can outlive its soft reference, so a null here falls through to a fresh
			// fetch rather than returning.
			d = softDrawable.get();
			if (d != null)
				return d;

		}

		// 没有缓存取最新
		new ImageFetchThread(this, imageUrls, imageCallback).start();

		// Reaching here, d is null: the key was absent or its reference had been cleared, and the
		// fetch thread has been started.
		return d;

	}

	public Drawable fetchDrawableDefault(final List<String> imageUrls,
			final ImageCallback imageCallback) {
		Drawable d = null;
		if (imageUrls == null || imageUrls.size() == 0) {
			return d;
		}

		String imageUrl = imageUrls.get(0);

		if (cache.containsKey(imageUrl)) {
			SoftReference<Drawable> softDrawable = cache.get(imageUrl);
			d = softDrawable.get();

			if (d != null)
				return d;
		}

		// 没有缓存取最新
		new ImageFetchThread(this, imageUrls, imageCallback).start();

		return d;

	}

	/**
	 * Same cache check as fetchDrawable, but a miss starts ImageLoadThread instead of
	 * ImageFetchThread.
	 */
	public Drawable fetchDrawableWithHandler(final Context context,
			final List<String> imageUrls, final ImageCallback imageCallback) {
		Drawable d = null;
		if (imageUrls == null || imageUrls.size() == 0) {
			return d;
		}

		String imageUrl = imageUrls.get(0);

		if (cache.containsKey(imageUrl)) {
			SoftReference<Drawable> softDrawable = cache.get(imageUrl);
			d = softDrawable.get();
			if (d != null)
				return d;
		}

		// 没有缓存取最新
		new ImageLoadThread(this, imageUrls, imageCallback).start();

		return d;

	}
}
