package cn.evledex.subscribe.ui.common.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import cn.evledex.subscribe.model.FilterType;

/**
 * 图片加载：本地已有则直接显示，否则下载到图片缓存目录后显示，完成后回调ImageLoadListener
 */
public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final ImageFileResolver resolver;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 每个ImageView最近一次请求的地址 */
	private final Map<ImageView, String> requests = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		resolver = new ImageFileResolver(context);
	}

	public void loadImage(int key, String url, ImageView imageView, ImageLoadListener listener, boolean flag) {
		loadImage(String.valueOf(key), url, imageView, listener, flag);
	}

	public void loadImage(String key, String url, ImageView imageView, ImageLoadListener listener,
			boolean flag, FilterType type) {
		loadImage(key, url, imageView, listener, flag);
	}

	public void loadIcon(String key, String url, ImageView imageView, ImageLoadListener listener,
			boolean flag, FilterType type) {
		loadImage(key, url, imageView, listener, flag);
	}

	public void load(String key, String url, ImageView imageView, ImageLoadListener listener, boolean flag) {
		loadImage(key, url, imageView, listener, flag);
	}

	public void displayImage(String key, String url, ImageView imageView, ImageLoadListener listener,
			boolean flag) {
		loadImage(key, url, imageView, listener, flag);
	}

	public void loadImage(final String key, final String url, final ImageView imageView,
			final ImageLoadListener listener, final boolean flag) {
		final String path = resolver.resolvePath(url);
		if (path == null) {
			return;
		}
		if (imageView != null) {
			requests.put(imageView, url);
		}
		final boolean local = new File(path).exists();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!local && !download(url, path)) {
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (imageView != null && bitmap != null && url.equals(requests.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
						if (listener != null) {
							listener.onLoadSuccess(key, url, flag, local);
						}
					}
				});
			}
		});
	}

	private boolean download(String url, String path) {
		HttpURLConnection connection = null;
		File tmp = new File(path + "." + Thread.currentThread().getId() + ".tmp");
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(new File(path));
		} catch (Exception e) {
			Log.d("ImageLoader", "download failed: " + url + " " + e);
			tmp.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** 图片的本地缓存路径 */
	public String getCachePath(String url) {
		return resolver.resolvePath(url);
	}

	public String getImagePath(String url) {
		return resolver.resolvePath(url);
	}

	public String getFilePath(String url) {
		return resolver.resolvePath(url);
	}

	public String resolvePath(String url) {
		return resolver.resolvePath(url);
	}

	public String getCachedImage(String url) {
		return resolver.resolvePath(url);
	}
}
