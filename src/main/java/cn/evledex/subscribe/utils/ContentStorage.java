/*
 * Caches images and JSON article content as files on external storage, named from a hash of the
 * URL, and turns the stored or downloaded data back into Drawables, item lists, plain text or
 * HTML. The directory fields are static shared state: they start under /sdcard, and the static
 * initializer calls initDirs to rebuild them from the external storage directory when media is
 * mounted. Images are written by saveImageToCache or downloadImage under buildHashedPath(url), and
 * the loaders try that two-level path first and then the flat hashName(url) path. Content JSON
 * holds a ContentItems array of "txt" entries, whose text goes through decodeContent, and "img"
 * entries holding image URLs.
 */
package cn.evledex.subscribe.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.digest.TextCodec;
import cn.evledex.framework.util.Sha1Utils;
import cn.evledex.subscribe.model.ContentImageItem;

/**
 * 内容抽取，内容缓存，图片缓存几个管理类。
 */
public class ContentStorage {

	private static final CompressFormat compressFormat = CompressFormat.JPEG;

	/**
	 * Default root used until initDirs finds mounted media; initDirs rewrites only the derived
	 * directory fields, never this one.
	 */
	private static String rootDir = File.separator + "sdcard"
			+ File.separator + "mail139.mpost";

	public static String columnImgDir = rootDir + "/column-img/";

	/**
	 * Every image cache path is this prefix plus buildHashedPath or hashName, so it must keep its
	 * trailing slash.
	 */
	public static String imgCacheDir = rootDir + "/img-cache/";

	/**
	 * Written by saveContentToCache and read back by callers through readFileText.
	 */
	public static String contentCacheDir = rootDir + "/content-cache/";

	public static String dcimDir = "/sdcard/DCIM/";
	
	public static String postcardDir = rootDir + "/postcard/";

	/**
	 * Cookie text put in front of the server's Set-Cookie value in openStreamWithCookie; while
	 * null, only the server's value is stored.
	 */
	public static String cookie = null;

	static {
		// Runs once on class load, so the paths reflect the storage state at that moment; call
		// initDirs again to re-evaluate them.
		initDirs();
	}

	/**
	 * 直接从输入流中创建图片内容。
	 */
	public static Drawable decodeDrawableWithContext(Context context,
			InputStream in) {
		if (in == null) {
			return null;
		}

		// 先检查流是否为空，如果为空则返回null。
		try {
			// A stream reporting zero available bytes is treated as empty and closed here. If
			// available() itself throws, the error is printed and decoding is still tried.
			if (in.available() == 0) {
				in.close();
				return null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// RGB_565 keeps 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000x1000 image
		// takes about 2 MB rather than 4 MB; sample size 1 keeps full resolution.
		Options options = new Options();
		options.inPreferredConfig = Config.RGB_565;
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (Throwable e) {
			e.printStackTrace();
			System.runFinalization();
			System.gc();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (bitmap == null) {
			return null;
		}

		// Built with the context's Resources so the drawable's density matches the display.
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// A zero intrinsic height is treated as an unusable image: the bitmap is recycled and null
		// is returned.
		if (drawable != null && drawable.getIntrinsicHeight() == 0) {
			bitmap.recycle();
			return null;
		}
		return drawable;
	}

	/**
	 * 加载URL对应的缓存图片。
	 * 
	 * @throws FileNotFoundException
	 */
	public static Drawable loadCachedDrawable(final Context context,
			final String url) throws FileNotFoundException {

		if (url == null || ("".equals(url))) {
			return null;
		}

		// Tries the two-level hashed layout first, then the flat hash name, so files saved under
		// either scheme are found; a FileNotFoundException from the file loader propagates.
		Drawable drawable = loadDrawableFromFile(context, imgCacheDir
				+ buildHashedPath(url));

		if (drawable == null) {
			drawable = loadDrawableFromFile(context,
					ContentStorage.imgCacheDir + ContentStorage.hashName(url));
		}
		return drawable;
	}

	/**
	 * 直接从输入流中创建图片内容。
	 */
	public static Drawable decodeDrawable(InputStream in) {
		// Same decode as decodeDrawableWithContext but with no empty-stream check, and the
		// drawable is built without a Resources object.
		if (in == null) {
			return null;
		}
		Options options = new Options();
		options.inPreferredConfig = Config.RGB_565;
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (Throwable e) {
			e.printStackTrace();
			System.runFinalization();
			System.gc();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (bitmap == null) {
			return null;
		}

		Drawable drawable = new BitmapDrawable(bitmap);
		if (drawable != null && drawable.getIntrinsicHeight() == 0) {
			bitmap.recycle();
			return null;
		}
		return drawable;
	}

	/**
	 * 从输入流中创建图片内容，可以进行缩放。
	 */
	public static Drawable decodeSampledDrawable(InputStream in,
			boolean isNeedSample) {
		if (in == null) {
			return null;
		}

		// 先检查流是否为空，如果为空则返回null。
		try {
			// Zero available bytes means empty: the stream is closed and null returned; an
			// IOException here is printed and decoding continues.
			if (in.available() == 0) {
				in.close();
				return null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Options options = new Options();
		options.inPreferredConfig = Config.RGB_565;
		if (isNeedSample) {
			// When sampling is requested each side is shrunk; BitmapFactory rounds a sample size
			// down to a power of two, so 3 acts as 2 and a 1200x800 image decodes to 600x400.
			// Without it the default of 0 is treated as 1.
			options.inSampleSize = 3;
		}
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (Throwable e) {
			e.printStackTrace();
			System.runFinalization();
			System.gc();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (bitmap == null) {
			return null;
		}

		Drawable drawable = new BitmapDrawable(bitmap);
		if (drawable != null && drawable.getIntrinsicHeight() == 0) {
			bitmap.recycle();
			return null;
		}
		return drawable;
	}

	/**
	 * 加载缓存中的图片。
	 */
	public static Drawable loadCachedDrawableByKey(String url, Context activity) {
		// Goes through loadDrawable(String, Context), which casts the context to Activity; any
		// other Context ends up as null because decodeSampledBitmap catches the cast failure.
		if (url == null || ("".equals(url))) {
			return null;
		}

		Drawable drawable = loadDrawable(
				ContentStorage.imgCacheDir + ContentStorage.buildHashedPath(url), activity);

		if (drawable == null) {
			drawable = loadDrawable(ContentStorage.imgCacheDir
					+ ContentStorage.hashName(url), activity);
		}
		return drawable;
	}

	/**
	 * 从URL中加载图片流。
	 * 
	 * @throws IOException
	 */
	public static InputStream openImageStream(String url) throws IOException {
		// Twenty-second connect and read timeouts. Any status other than 200 gives null; the
		// caller owns and must close the returned stream.
		URL newUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) newUrl.openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("GET");
		if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
			Log.i("download_img", url);
			return conn.getInputStream();
		}
		return null;
	}

	public static InputStream openStreamWithCookie(String url,
			Map<String, String> map) throws IOException {
		// A null URL returns null without any request; on a 200 response the map must be non-null
		// and writable.
		if (url == null) {
			return null;
		}
		URL newUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) newUrl.openConnection();
		// Shorter limits than openImageStream: 5 s to connect, 10 s to read.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setDoInput(true);
		conn.setDoOutput(false);
		conn.setUseCaches(false);

		conn.setRequestMethod("GET");

		if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {

			// The Set-Cookie value is stored under "Cookie"; with cookie "a=1;" and header "b=2"
			// the entry becomes "a=1;b=2", as the strings are joined with nothing between them.
			if (cookie == null) {
				map.put("Cookie", conn.getHeaderField("Set-Cookie"));
			} else {
				map.put("Cookie", cookie + conn.getHeaderField("Set-Cookie"));
			}

			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 把图片内容保存成本地文件，
	 * 
	 * @throws IOException
	 */
	public static String saveImageToCache(String url, Drawable drawable)
			throws IOException {
		String localPath = imgCacheDir + buildHashedPath(url);

		// Null drawable or URL means nothing is written and null is returned.
		if (drawable == null || url == null) {
			return null;
		}

		// The drawable must be a BitmapDrawable; any other type throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

		File file = new File(localPath);

		// 文件不存在时先创建。
		if (!file.exists()) {
			// Creates the two-character hash subdirectory that buildHashedPath puts in the path.
			file.getParentFile().mkdirs();
			Log.i("SourceUtils",
					String.format("%s:%s:%s", "saveImgfile",
							file.getAbsolutePath(), file.getParentFile()
									.exists()));

			file.createNewFile();
		}

		// Opening the stream truncates the file, so an existing cache entry for the URL is
		// overwritten.
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Format follows the URL's extension via getCompressFormat; quality 70 affects JPEG
			// only, since PNG is lossless.
			bitmap.compress(getCompressFormat(url), 70, out);
		} finally {
			out.close();
		}
		return localPath;
	}

	/**
	 * 保存内容到本地文件。
	 * 
	 * @throws IOException
	 */
	public static final String saveContentToCache(String url, String content)
			throws IOException {
		String localPath = null;

		// Null or empty content writes no file and returns null.
		if (content == null || ("".equals(content))) {
			return null;
		}

		// A null or empty URL makes buildHashedPath return "", so the path is the content cache
		// directory itself.
		localPath = contentCacheDir + buildHashedPath(url);
		File file = new File(localPath);

		// 文件不存在时先创建。
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Log.i("SourceUtils",
					String.format("%s:%s", "saveContent2Local",
							file.getAbsolutePath()));
			file.createNewFile();
		}

		FileOutputStream out = new FileOutputStream(file);
		// Bytes use the platform default charset, the same one readFileText uses to decode, so the
		// round trip matches on one device.
		out.write(content.getBytes());
		out.flush();
		if (out != null) {
			out.close();
		}

		return localPath;
	}

	/**
	 * 判断SD卡是否装载，如果装载了，则修改下各个cache的存储路径。
	 */
	public static void initDirs() {
		// Only when external storage is mounted; otherwise every path keeps its /sdcard default.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			imgCacheDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "mail139.mpost"
					+ "/img-cache/";

			contentCacheDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "mail139.mpost"
					+ "/content-cache/";

			columnImgDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "mail139.mpost"
					+ "/column-img/";

			// DCIM sits directly under the storage root, not under the app's own folder.
			dcimDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/DCIM/";
			
			postcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "mail139.mpost"
					+ "/postcard/";
		}
	}

	/**
	 * 分析内容项，把图片地址和图片描述填入列表。
	 */
	public static void parseContentItems(String jsonString,
			List<ContentImageItem> items, boolean isBlog, boolean isLoadSmall) {

		// A null string returns at once and leaves the list untouched; otherwise the list is
		// cleared first, so a JSON error midway leaves only the items added before it.
		if (jsonString == null) {
			return;
		}
		items.clear();
		try {
			JSONObject object = new JSONObject(jsonString);
			// Only a ReturnCode of "0" is parsed; a missing ReturnCode, Suffix or ContentItems
			// throws and ends the parse in the catch.
			if ("0".equals(object.getString("ReturnCode"))) {
				String suffix = object.getString("Suffix");
				JSONArray array = object.getJSONArray("ContentItems");
				if (array != null) {
					int length = array.length();
					// The item being filled; in blog mode it holds the latest image until the next
					// image or the loop end completes it.
					ContentImageItem item = new ContentImageItem();
					String desc = "";
					for (int i = 0; i < length; i++) {
						JSONObject obj = array.getJSONObject(i);
						if ("txt".equals(obj.getString("ItemContentType"))) {
							// Non-blog mode makes each txt and each img entry its own item. Blog
							// mode keeps text only after an image and joins it as that image's
							// description: [txt A, img X, txt B, txt C, img Y, txt D] gives
							// [X:"BC", Y:"D"], and A is dropped.
							if (!isBlog ) {
								item.description = decodeContent(obj
										.getString("ItemContent"));
								items.add(item);
								item = new ContentImageItem();
							} else {
								if (item.imageUrl != null) {
									desc = desc
											+ decodeContent(obj
													.getString("ItemContent"));
								}
							}
						} else if ("img"
								.equals(obj.getString("ItemContentType"))) {
							String imageUrl = obj.getString("ItemContent");
							if (isLoadSmall) {
								// Loads the thumbnail variant by inserting the response's Suffix
								// into the file name.
								imageUrl = buildThumbnailName(suffix, imageUrl);
							}

							if (!isBlog) {
								item.imageUrl = imageUrl;
								items.add(item);
								item = new ContentImageItem();
							} else {
								// A new image closes the previous item with the text gathered
								// since it, then starts a fresh item for this image.
								if (item.imageUrl != null) {
									item.description = desc;
									items.add(item);
									desc = "";
								}
								item = new ContentImageItem();
								item.imageUrl = imageUrl;
							}
						}
					}

					// Adds the last pending image; in non-blog mode the item here is always fresh
					// with no image, so nothing is added.
					if (item.imageUrl != null) {
						item.description = desc;
						items.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取一个本地文件的 大小。
	 */
	public static long getFileSize(String filePath) {
		// File.length() returns 0 for a missing file, so missing, null and empty paths all give 0.
		long fileSize = 0l;
		try {
			if (filePath != null && !("".equals(filePath))) {
				File file = new File(filePath);
				fileSize = file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	/**
	 * 先检查文件是否存在，如果存在，则装载文件并生成Drawable对象。
	 * 
	 * @throws FileNotFoundException
	 */
	public static Drawable loadDrawableFromFile(Context context, String filePath)
			throws FileNotFoundException {
		if (filePath == null || "".equals(filePath.trim())) {
			return null;
		}
		File file = new File(filePath);
		// A missing file returns null instead of throwing; FileNotFoundException can still come
		// from opening, such as when the path is a directory.
		if (!file.exists()) {
			return null;
		}

		InputStream in = new FileInputStream(file);
		// 先检查文件是否为空，如果为空，则将文件删除，然后返回null。
		try {
			// A zero-length cache file is deleted, so a failed earlier write does not keep the
			// image from loading once it has been saved again.
			if (in.available() == 0) {
				in.close();
				file.delete();
				System.out.println("empty file.");
				return null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Ownership of the stream passes to the decoder, which closes it.
		return decodeDrawableWithContext(context, in);
	}

	public static Drawable loadDrawable(String filePath, Context context) {
		if (filePath == null || "".equals(filePath.trim())) {
			return null;
		}

		// Unlike the single-argument loadDrawable, this scales the image down to the screen size
		// and needs an Activity.
		return decodeSampledBitmap(filePath, context);

	}

	/**
	 * 把一个图片保存到指定的路径。
	 * 
	 * @throws IOException
	 */
	public static String saveBitmapToPath(String filePath, Drawable drawble)
			throws IOException {
		String localPath = filePath;

		// Null drawable or path returns null and writes nothing.
		if (drawble == null || filePath == null) {
			return null;
		}

		Bitmap bitmap = ((BitmapDrawable) drawble).getBitmap();
		File file = new File(localPath);

		// 只有第一次才是要写本地文件的。
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			file.createNewFile();

			FileOutputStream out = new FileOutputStream(file);
			try {
				// Always JPEG at quality 70, whatever the path's extension.
				bitmap.compress(CompressFormat.JPEG, 70, out);
			} finally {
				out.close();
			}
			// After a write the drawable's bitmap is recycled, so the caller must not draw that
			// drawable again.
			bitmap.recycle();
		}

		return localPath;
	}

	/**
	 * 获取图片缩略图的地址。
	 */
	public static String buildThumbnailName(String suffix, String url) {
		if (url == null || "".equals(url)) {
			return null;
		}
		String newurl = null;
		// Strips every "_small" and then inserts "_" plus the suffix before the last dot:
		// "p/a_small.jpg" with suffix "m" gives "p/a_m.jpg". A URL with no dot gives null.
		if (url.contains("_small")) {
			url = url.replace("_small", "");
		}
		try {
			int pos = url.lastIndexOf(".");
			if (pos != -1) {
				newurl = url.substring(0, pos) + "_" + suffix
						+ url.substring(pos, url.length());
			}

		} catch (Exception e) {
			e.printStackTrace();
			newurl = url;
		}
		return newurl;
	}

	/**
	 * 清除所有的缓存，包括缓存的图片和缓存的文字内容。
	 */
	public static void clearCache() {
		File imgDir = new File(imgCacheDir);
		File contentDir = new File(contentCacheDir);

		// The image cache uses two-character subdirectories from buildHashedPath, so their files
		// are deleted before the subdirectory itself; flat files are deleted directly.
		if (imgDir.exists()) {
			File[] aryFiles = imgDir.listFiles();
			for (File file : aryFiles) {
				if (file.isDirectory()) {
					File[] subFiles = file.listFiles();
					if (subFiles != null) {
						for (File sub : subFiles) {
							sub.delete();
						}
					}
				}
				file.delete();
			}
		}
		// Only the direct entries of the content directory are deleted.
		if (contentDir.exists()) {
			File[] aryFiles = contentDir.listFiles();
			int fileLength = aryFiles.length;
			for (int i = 0; i < fileLength; i++) {
				aryFiles[i].delete();
			}
		}
	}

	/**
	 * 加载缓存中的图片Drawable 。
	 * 
	 * @throws FileNotFoundException
	 */
	public static Drawable loadImageDrawable(String url)
			throws FileNotFoundException {
		if (url == null || ("".equals(url))) {
			return null;
		}

		// Same two-layout lookup as loadCachedDrawable, without a Context, through
		// loadFileDrawable.
		Drawable drawable = loadFileDrawable(ContentStorage.imgCacheDir
				+ ContentStorage.buildHashedPath(url));

		if (drawable == null) {
			drawable = loadFileDrawable(ContentStorage.imgCacheDir
					+ ContentStorage.hashName(url));
		}
		return drawable;
	}

	public static Drawable decodeSampledBitmap(String pathName,
			Context activity) {
		Drawable drawable = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels;
			// decodeFile returns null here.
			opts.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(pathName, opts);

			opts.inJustDecodeBounds = false;
			int bWidth = opts.outWidth;
			int bHeight = opts.outHeight;
			// A missing or undecodable file leaves the height at 0 or -1, so null is returned
			// before anything is allocated.
			if (bHeight <= 0) {
				return null;
			}

			DisplayMetrics dm = new DisplayMetrics();
			((Activity) activity).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			Log.i("bitmap_size", "屏幕分辨率为:" + dm.widthPixels + " * "
					+ dm.heightPixels);

			// Integer ratios of image to screen: a 2400x1600 image on a 720x1280 screen gives 3
			// and 1, so sample size 3 (applied as 2). An image smaller than the screen gives 0,
			// raised to 1.
			int widthPercent = bWidth / dm.widthPixels;
			int heightPercent = bHeight / dm.heightPixels;

			int maxPercent = widthPercent > heightPercent ? widthPercent
					: heightPercent;

			int percent = maxPercent > 0 ? maxPercent : 1;
			opts.inSampleSize = percent;

			Log.i("bitmap_size", "缩放倍数=" + opts.inSampleSize);
			// 下面这两个字段需要组合使用
			opts.inPreferredConfig = Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;

			bitmap = BitmapFactory.decodeFile(pathName, opts);

			int size = bitmap.getRowBytes() * bitmap.getHeight();
			Log.i("bitmap_size", size + "");

			if (bitmap == null) {
				return null;
			}

			drawable = new BitmapDrawable(bitmap);
			if (drawable != null && drawable.getIntrinsicHeight() == 0) {
				bitmap.recycle();
				return null;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			System.runFinalization();
			System.gc();
		}
		return drawable;

	}

	/**
	 * 从本地文件中直接获取一个Drawable的对象。
	 * 
	 * @throws FileNotFoundException
	 */
	public static Drawable loadFileDrawable(String filePath)
			throws FileNotFoundException {
		// Same checks as loadDrawableFromFile (missing file gives null, empty file is deleted),
		// then a full-size decode with no Context.
		if (filePath == null || "".equals(filePath.trim())) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}

		InputStream in = new FileInputStream(file);
		// 先检查文件是否为空，如果为空，则将文件删除，然后返回null。
		try {
			if (in.available() == 0) {
				in.close();
				file.delete();
				System.out.println("empty file.");
				return null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return decodeDrawable(in);
	}

	/**
	 * 从本地文件中直接获取一个Drawable的对象，可以进行sampled.
	 * 
	 * @throws FileNotFoundException
	 */
	public static Drawable loadSampledFileDrawable(String filePath)
			throws FileNotFoundException {
		// Same file checks as loadFileDrawable, then a decode with sample size 3, applied as 2,
		// halving each side.
		if (filePath == null || "".equals(filePath.trim())) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}

		InputStream in = new FileInputStream(file);
		// 先检查文件是否为空，如果为空，则将文件删除，然后返回null。
		try {
			if (in.available() == 0) {
				in.close();
				file.delete();
				System.out.println("empty file.");
				return null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return decodeSampledDrawable(in, true);
	}

	/**
	 * 从本地文件中直接获取一个Drawable的对象，不进行sampled.
	 * 
	 * @throws FileNotFoundException
	 */
	public static Drawable loadFileDrawableNoSample(String filePath)
			throws FileNotFoundException {
		// Same file checks, then decodeSampledDrawable without a sample size, so the image decodes
		// at full size.
		if (filePath == null || "".equals(filePath.trim())) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}

		InputStream in = new FileInputStream(file);
		// 先检查文件是否为空，如果为空，则将文件删除，然后返回null。
		try {
			if (in.available() == 0) {
				in.close();
				file.delete();
				System.out.println("empty file.");
				return null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return decodeSampledDrawable(in, false);
	}

	public static String downloadImage(String url) throws IOException {
		// Fetches only when the cache file is absent; an existing file's path is returned without
		// any request.
		String localPath = imgCacheDir + buildHashedPath(url);

		File file = new File(localPath);

		// 只有第一次才是要写本地文件的。
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			// The empty file is created before the fetch; if the fetch gives no stream it stays
			// zero-length, which isCachedImage reports as not cached and the file loaders delete.
			file.createNewFile();
			InputStream inputStream = openImageStream(url);
			if (inputStream == null) {
				return null;
			}

			// The download is decoded and re-encoded at quality 70 in the URL's format rather than
			// stored byte for byte; if it does not decode, the file stays empty.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			if (bitmap != null) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(getCompressFormat(url), 70, out);
				} finally {
					out.close();
				}

				bitmap.recycle();
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return localPath;
	}

	/**
	 * 读取本地文件内容。
	 * 
	 * @throws IOException
	 */
	public static final String readFileText(String localPath) throws IOException {
		String content = null;

		if (localPath == null || ("".equals(localPath))) {
			return null;
		}

		// Missing or zero-length files return null without opening a stream.
		if (!fileHasContent(localPath)) {
			return null;
		}

		File file = new File(localPath);
		FileInputStream input = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Reads in 1 KB chunks until read() returns -1.
		while ((len = input.read(buffer)) > 0) {
			bytes.write(buffer, 0, len);
		}

		if (input != null) {
			input.close();
		}

		// Decoded with the platform default charset, matching how saveContentToCache wrote the
		// bytes.
		content = new String(bytes.toByteArray());
		return content;
	}

	/**
	 * 简单从Json中提取出简单的文本。
	 */
	public static String extractPlainText(String content) {
		if (content == null) {
			return null;
		}

		JSONObject object;
		try {
			// Text that is not valid JSON yields null.
			object = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		JSONArray array = null;
		try {
			// A missing ContentItems leaves array null, which makes the method return null.
			array = object.getJSONArray("ContentItems");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject obj;
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			int length = array.length();
			try {
				for (int i = 0; i < length; i++) {
					obj = array.getJSONObject(i);
					// Decoded text pieces are joined with no separator and each image URL is
					// followed by a space: [txt "Hi", img "u.jpg", txt "Bye"] gives "Hiu.jpg Bye".
					// Any bad entry makes the whole result null.
					if ("txt".equals(obj.getString("ItemContentType"))) {
						sb.append(decodeContent(obj.getString("ItemContent")));
					} else if ("img".equals(obj.getString("ItemContentType"))) {
						sb.append(obj.getString("ItemContent") + " ");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * 把JSON格式的内容转换为HTML的格式。
	 */
	public static String buildHtmlContent(String content) {
		if (content == null) {
			return null;
		}

		JSONObject object;
		try {
			object = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		JSONArray array = null;
		try {
			array = object.getJSONArray("ContentItems");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject obj;
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			int length = array.length();
			try {
				for (int i = 0; i < length; i++) {
					obj = array.getJSONObject(i);
					if ("txt".equals(obj.getString("ItemContentType"))) {
						String str = decodeContent(obj.getString("ItemContent"));
						if (str != null && (!str.equals(""))) {
							// Each non-empty text piece is HTML-escaped in its own paragraph, so
							// "a<b" becomes "<p>a&lt;b</p>"; empty pieces are skipped.
							sb.append("<p>" + TextUtils.htmlEncode(str) + "</p>");
						}

					} else if ("img".equals(obj.getString("ItemContentType"))) {
						String img = obj.getString("ItemContent");
						if (img != null && (!img.equals(""))) {
							// The image URL is escaped too, so quotes in it cannot end the src
							// attribute.
							sb.append("<img src=\"" + TextUtils.htmlEncode(img) + "\" />");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// With no entries the result is still "<html><body></body></html>".
			return "<html><body>" + sb.toString() + "</body></html>";
		}
		return null;
	}

	/**
	 * Checks only the two-level path, so an image stored under the flat hashName layout counts as
	 * not cached.
	 */
	public static boolean isCachedImage(String url) {
		String imagePath = imgCacheDir + buildHashedPath(url);
		return fileHasContent(imagePath);
	}

	public static String getCachePath(String url) {
		// Same path that downloadImage and saveImageToCache write.
		return imgCacheDir + buildHashedPath(url);
	}

	/**
	 * 检查文件的内容是否为空。
	 */
	public static boolean fileHasContent(String localPath) {
		boolean hasContent = false;

		File file = new File(localPath);
		// A missing file gives false without opening a stream; any failure to open is logged
		// through FileLogger and also gives false.
		if (file.exists()) {
			FileInputStream input = null;
			try {
				input = new FileInputStream(file);
				if (input.available() > 0) {
					hasContent = true;
				}
			} catch (Exception e) {
				FileLogger.error("RssSourceReader", "file [" + localPath
						+ "] not found in local.");
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return hasContent;
	}

	/**
	 * 为URL创建本地存储路径。
	 */
	public static String buildHashedPath(String url) {
		String localPath = "";
		if (url == null || ("".equals(url))) {
			return localPath;
		}

		// The first two characters of the name from Sha1Utils.sha1Hex become a subdirectory: a
		// name "3fa9c…" gives "3f/3fa9c…". A name of two characters or fewer is used as is.
		String hashName = Sha1Utils.sha1Hex(url);
		localPath = hashName;
		if (hashName != null && hashName.length() > 2) {
			localPath = hashName.substring(0, 2) + File.separator + hashName;
		}

		return localPath;
	}

	/**
	 * 为URL生成一个基于URL的hash名称，要求所有的资源保存在同一个目录下。
	 */
	public static String hashName(String url) {
		String localPath = "";
		if (url == null || ("".equals(url))) {
			return localPath;
		}

		// Flat layout: the same name as buildHashedPath but without the subdirectory, used as the
		// loaders' fallback.
		return Sha1Utils.sha1Hex(url);
	}

	/**
	 * 根据url获取图片后缀名。
	 */
	public static String getImageExtension(String url) {
		String extension = "";
		String defaultExtension = ".png";

		if (url == null || ("".equals(url))) {
			return defaultExtension;
		}

		// The returned extension keeps its dot and everything after it: "a/b.jpg" gives ".jpg",
		// "a/b.jpg?x=1" gives ".jpg?x=1". No dot, or a dot at index 0, gives ".png".
		int pos = url.lastIndexOf(".");
		if (pos > 0) {
			extension = url.substring(pos);
		} else {
			extension = defaultExtension;
		}

		return extension;
	}

	/**
	 * 对JSONArray的内容进行编码。
	 */
	public static final String encodeContent(String content) {

		String base64Content = null;

		if (content == null) {
			return null;
		}

		try {
			// UTF-8 bytes go through TextCodec.encode and back into a String; UTF-8 is always
			// available on Java, so the empty-string fallback is not expected.
			byte[] bytes = content.getBytes("utf-8");
			byte[] encodeBytes = TextCodec.encode(bytes);
			base64Content = new String(encodeBytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			base64Content = "";
		}

		return base64Content;
	}

	/**
	 * 对JSONArray的内容进行解码。
	 */
	public static final String decodeContent(String content) {
		String newContent = null;

		if (content == null) {
			return null;
		}

		// Inverse of encodeContent: TextCodec.decode turns the string into bytes, read back as
		// UTF-8.
		byte[] encoded = TextCodec.decode(content);
		try {
			newContent = new String(encoded, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			newContent = "";
		}

		return newContent;
	}

	/**
	 * 获取图片的压缩格式。
	 */
	public static CompressFormat getCompressFormat(String url) {
		CompressFormat cf = null;

		if (url == null) {
			cf = CompressFormat.PNG;
		} else {
			// Only the text after the last dot matters: ".png" in any case gives PNG, any other
			// extension gives JPEG, and no dot gives PNG. "x.PNG" gives PNG, "x.gif" gives JPEG.
			int pos = url.lastIndexOf(".");
			if (pos < 0) {
				cf = CompressFormat.PNG;
			} else {
				String ext = url.substring(pos);
				if (".PNG".equalsIgnoreCase(ext)) {
					cf = CompressFormat.PNG;
				} else {
					cf = CompressFormat.JPEG;
				}
			}

		}

		return cf;
	}

	/**
	 * 删除已经存在的图片缓存对象。这样的话就可以重新下载图片了。
	 */
	public static void deleteCachedFile(String url) {
		// Deletes only the two-level file; a copy under the flat hashName layout stays and can
		// still be found by the loaders.
		String localPath = imgCacheDir + buildHashedPath(url);
		File file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * The image downloaded to path (the local path a download reports), or null when it is not there.
	 */
	public static Drawable loadDrawable(String path) throws FileNotFoundException {
		// Unlike the two-argument loadDrawable, this decodes at full size with no screen scaling,
		// deleting an empty file as loadFileDrawable does.
		return loadFileDrawable(path);
	}

	/**
	 * The downloaded cover image of a magazine at path.
	 */
	public static Drawable loadCoverDrawable(String path) throws FileNotFoundException {
		// Same full-size decode through loadFileDrawable; a missing file gives null.
		return loadFileDrawable(path);
	}

	/**
	 * The downloaded cover image at path, shown with the magazine's summary.
	 */
	public static Drawable loadSummaryCoverDrawable(String path) throws FileNotFoundException {
		// Identical in effect to loadCoverDrawable.
		return loadFileDrawable(path);
	}
}
