/*
 * Static helpers for the app's local cache: they build and empty the image and HTML cache folders
 * on external storage, format byte counts, read files as UTF-8, derive sized image file names, and
 * keep timestamps and first-run flags in private SharedPreferences obtained through
 * SharedPrefsUtil. The folder getters refresh the shared storage flags before creating their
 * folders. clearImageAndHtmlCache goes through those getters, so both folders exist before they
 * are emptied. clearOverdueCache measures cache use and, above a fixed size, hands the store to a
 * ClearOverdueCacheTask on a new thread.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.SubscribeCounter;
import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeStore;

/**
 * 
 * 缓存操作类
 * 
 */
public class CacheUtils {
	
	/** 取SD卡的使用情况 */
	static boolean storageReadable = false;
	/**
	 * Both flags are rewritten by every refreshStorageState call; readable without writable means
	 * the card is mounted read-only.
	 */
	static boolean storageWritable = false;
	public static String text = "";
	
	private static boolean enabled = true;
	
	private static int margin = 17;
	private static int spacing = 26;
	private static int lowHeight = 140;
	private static int highHeight = 210;
	private static boolean initialized = false;
	/**
	 * Set by initScreenWidth and 0 until then; volatile so a width written on one thread is seen
	 * by the others.
	 */
	private static volatile int screenWidth = 0;
	
	/**
	 *  缓存的图片角标
	 */
	public static Map<Integer, Integer> cacheMap = new HashMap<Integer, Integer>();
	
	/**
	 *  获取文件大小
	 *
	 * @param size 字节
	 * @return 合适的单位后的文件大小
	 */
	public static String formatFileSize(double size) {
		String fileSizeString = "";
		double kB = 1024.00;
		double mB = (kB * 1024.00);
		double gB = (mB * 1024.00);
		double tB = (gB * 1024.00);
		// Each branch divides by the next power of 1024 and keeps two decimals rounded half up, so
		// 1536 gives 1.5, shown as "1.50KB". Below 1024 the raw double is printed, so 500 becomes
		// "500.0Byte(s)".
		if (size / kB < 1) {
			fileSizeString = size + "Byte(s)";
		} else if (size / mB < 1) {
			BigDecimal bd = new BigDecimal(Double.toString((size / kB)));
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			String result = bd.toPlainString();
			fileSizeString = result + "KB";
		} else if (size / gB < 1) {
			BigDecimal bd = new BigDecimal(Double.toString((size / mB)));
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			String result = bd.toPlainString();
			fileSizeString = result + "MB";
		} else if (size / tB < 1) {
			BigDecimal bd = new BigDecimal(Double.toString((size / gB)));
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			String result = bd.toPlainString();
			fileSizeString = result + "GB";
		} else {
			BigDecimal bd = new BigDecimal((size / tB));
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			String result = bd.toPlainString();
			fileSizeString = result + "TB";
		}
		return fileSizeString;
	}

	/**
	 * Picks whichever preset, 242 or 498, has a ratio to dest closest to 1. For dest 300 the
	 * distances are about 0.19 and 0.66, giving "242"; for dest 400 they are 0.395 and 0.245,
	 * giving "498". An exact match returns at once, and on a tie the earlier preset stays because
	 * the test is strict.
	 */
	public static String nearestPresetSize(float dest) {
		float[] ss = { 242, 498 };
		float v = Float.MAX_VALUE;
		int index = 0;
		for (int i = 0; i < ss.length; i++) {
			float scale = ss[i] / dest;
			if (scale == 1) {
				return "" + (int) ss[i];
			}
			scale = Math.abs(1 - scale);
			// With dest 0 both ratios are infinite and never fall below Float.MAX_VALUE, so index
			// stays 0 and "242" is returned.
			if (v > scale) {
				v = scale;
				index = i;
			}
		}

		return "" + (int) ss[index];
	}

	/**
	 * 以UTF-8读取文件内容
	 * 
	 * @param path 文件路径
	 * @return 文件内容，读取失败时返回已读到的部分
	 */
	public static String readFileToString(String path) {
		// Reads 1024 chars at a time until read returns -1. Every exception is printed and
		// swallowed, so a missing file yields an empty string.
		char[] buffer = new char[1024];
		StringBuilder builder = new StringBuilder();
		try {
			FileInputStream stream = new FileInputStream(new File(path));
			try {
				InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
				while (true) {
					int read = reader.read(buffer);
					if (read == -1) {
						break;
					}
					builder.append(buffer, 0, read);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * 在文件名的扩展名前插入"_"和后缀
	 * 
	 * @return 新文件名，无扩展名时返回null
	 */
	public static String appendFileSuffix(String fileName, String suffix) {
		if (fileName != null && fileName.length() > 0) {
			// Splits at the last dot, so ("a.b.jpg", "x") gives "a.b_x.jpg" and ".jpg" gives
			// "_x.jpg".
			int dotIndex = fileName.lastIndexOf('.');
			if (dotIndex != -1) {
				String name = fileName.substring(0, dotIndex) + "_" + suffix;
				return name + fileName.substring(dotIndex);
			}
		}
		return null;
	}

	/**
	 * 去掉文件名中的"_small"后按尺寸重新生成图片文件名
	 * 
	 * @param size 尺寸
	 * @param fileName 原文件名
	 * @param full true:生成"_尺寸"，false:生成"_small_尺寸"
	 * @return 新文件名，无扩展名时返回null
	 */
	public static String buildSizedImageName(String size, String fileName, boolean full) {
		String result = null;
		if (fileName != null && !"".equals(fileName)) {
			// Every "_small" is removed first, so ("242", "pic_small.jpg", false) gives
			// "pic_small_242.jpg", and with full set to true it gives "pic_242.jpg".
			String plainName = fileName.replace("_small", "");
			try {
				int dotIndex = plainName.lastIndexOf(".");
				if (dotIndex != -1) {
					String name = plainName.substring(0, dotIndex);
					String extension = plainName.substring(dotIndex, plainName.length());
					result = name + (full ? "_" + size : "_small_" + size) + extension;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 保存内容列表的更新时间
	public static void saveUpdateTime(Context context) {
		// Uses the same file and key that getUpdateTime reads; commit writes synchronously before
		// returning.
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(
				"contentlistupdate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		Date d = Calendar.getInstance().getTime();
		editor.putString("update-time", DateFormatHelper.formatDateTime(d));
		editor.commit();
	}

	// 保存缓存数据大小
	public static void saveCacheDataSize(Context context, String size) {
		// Shares the "contentlistupdate" file with the update time. getCacheDataSize returns null
		// until this has run.
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(
				"contentlistupdate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString("cacheDataSize", size);
		editor.commit();
	}

	/**
	 * 显示Toast提示
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void showToast(Context context, String message,
			boolean duration) {
		Toast toast = duration ? 
				Toast.makeText(context, message, Toast.LENGTH_LONG) : Toast
				.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * 更新SDcard状态
	 */
	public static boolean refreshStorageState() {
		// 获得SDcard的状态
		String state = Environment.getExternalStorageState();

		// MEDIA_MOUNTED sets both flags, MEDIA_MOUNTED_READ_ONLY sets only the readable one, and
		// any other state clears both.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			storageReadable = true;
			storageWritable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			storageReadable = true;
			storageWritable = false;
		} else {
			storageReadable = false;
			storageWritable = false;
		}
		
		// True only in the MEDIA_MOUNTED case.
		return !(!storageReadable || !storageWritable); 
	}

	/**
	 * 获取图片保存路径: /cache/image/
	 * 
	 * @return 保存路径
	 */
	public static String getImageCacheDir() {
		// Refreshes the shared storage flags as a side effect before building the path.
		refreshStorageState();
		
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/mail139.mpost/cache/image/";// 图片下载根目录

				// 图片下载目录
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		// getAbsolutePath drops the trailing slash, so callers add their own separator before a
		// file name.
		return dir.getAbsolutePath();
	}
	
	// 获取内容列表的更新时间
	public static String getUpdateTime(Context context) {
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(
				"contentlistupdate", Context.MODE_PRIVATE);
		
		return preferences.getString("update-time", "");
	}
	
	public static String stripHtml(String origin) {
		// Null or empty input returns "" without parsing; otherwise Html.fromHtml drops the tags
		// and toString keeps only the text.
		if (origin == null || "".equals(origin))
			return "";
		
		String text = Html.fromHtml(origin).toString();
		return text;
	}
	
	public static String resolveImageUrl(String prefix, String suffix) {
		Log.i("tag",String.format("%s:%s:%s", 1, prefix, suffix));
		Log.i("tag", String.format("%s:%s", suffix.indexOf("getImg.do") < 0, suffix));
		// A suffix that already contains "getImg.do" is returned unchanged. Any other suffix is
		// turned into a thumbnail name by ContentStorage.buildThumbnailName with the prefix. A
		// null suffix throws in the log line above.
		if (suffix.indexOf("getImg.do") < 0) {
			suffix = ContentStorage.buildThumbnailName(prefix, suffix);
		}
		
		return suffix;
	}

	/**
	 * 获取图片缓存文件的大小(单位:字节)
	 * 
	 * @param path
	 * @return 缓存文件大小
	 */
	public static int getFileSize(String path) {
		int size = 0;
		// Null, empty or missing paths give 0; otherwise the long from File.length is narrowed to
		// int.
		if (path == null || path.equals("")) {
			return size;
		}
		File file = new File(path);
		if (file.exists()) {
			size = Long.valueOf(file.length()).intValue();
		}
		return size;
	}

	/**
	 * 获得HTML离线缓存目录: /cache/html/
	 * 
	 * @return HTML离线缓存目录
	 */
	public static String getHtmlCacheDir() {
		// Same steps as getImageCacheDir for the html folder, and the path also comes back without
		// a trailing slash.
		refreshStorageState();

		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/mail139.mpost/cache/html/";// HTML缓存目录
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		return dir.getAbsolutePath();
	}
	
	// 获取缓存数据大小
	public static String getCacheDataSize(Context context) {
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(
				"contentlistupdate", Context.MODE_PRIVATE);
		
		return preferences.getString("cacheDataSize", null);
	}
	
	/**
	 * 清空/cache/html/和/cache/image/中的数据(保留目录)
	 */
	public static void clearImageAndHtmlCache() {
		// The getters create both folders if they are absent, so the exists checks below normally
		// pass.
		String imageDir = getImageCacheDir();// 获取图片缓存目录
		String htmlDir = getHtmlCacheDir();// 获取HTML缓存目录
		
		// 获得目录
		File imageFile = new File(imageDir);
		File htmlFile = new File(htmlDir);
		
		if (imageFile.exists()) {
			// Only direct children are removed; File.delete leaves in place a subfolder that still
			// has contents.
			for (File item : imageFile.listFiles()) {
				// 删除
				item.delete();
			}
		}
		if (htmlFile.exists()) {
			for (File item : htmlFile.listFiles()) {
				// 删除
				item.delete();
			}
		}
	}
	
	/**
	* 获取sim卡是否可用
	* 
	* @param context
	* @return true：SIM卡可用
	*/
	public static boolean isSimReady(Context context) {
		boolean flag = false;
		// Any exception from the service lookup or the state query is printed and leaves the
		// result false.
		try {
			// 获取sim卡的状态
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = tm.getSimState();
			// simState = 5表示SIM可用，其它值表示无卡或sim卡不可以用。
			if (TelephonyManager.SIM_STATE_READY == simState) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	* 指定日期距今的月数(按30天计)是否不超过1
	* 
	* @return 指定日期距今的月数是否不超过1
	*/
	public static boolean isWithinMonth(String date) {
		boolean flag = false;
		// Null, empty and the literal text "null" are all treated as missing and give false, as
		// does a parse that yields null.
		if (date != null && !"".equals(date) && !"null".equals(date)) {
			Date orgin = DateFormatUtils.parseDate(DateFormatUtils.dateTimeFormat, date, null);
			if (orgin != null) {
				Date now = new Date();
				// Integer division truncates to whole 30-day blocks, so 45 days gives 1 (true) and
				// 60 days gives 2 (false). Anything under 60 days passes, and so does a future
				// date, whose offset is negative.
				long offset = (now.getTime() - orgin.getTime()) / 1000 / 60 / 60 / 24 / 30;
				if (offset <= 1) 
					flag = true;
			}
		}
		
		return flag;
	}
	
	/**
	* 清除文章缓存数据
	* 
	* @param context 上下文对象
	*/
	public static void clearColumnArticleCache(Context context) {
		// Removes every key in the "columnarticle" file in one synchronous commit.
		SharedPreferences preferences = SharedPrefsUtil.getPrefs("columnarticle", Context.MODE_PRIVATE);
		if (preferences != null) {
			preferences.edit().clear().commit();
		}
	}
	
	/**
	* 初始化屏幕宽度(1次)
	* 
	* @param context 上下文对象
	*/
	public static void initScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}
	
	/**
	* 清除过期的缓存
	* 
	* @param context 上下文对象
	*/
	public static void clearOverdueCache(Context context) {
		SubscribeStore mStore = new SubscribeStore(context);
		SubscribeDbFacade facde = new SubscribeDbFacade(context);
		// These counts feed only the log line, summed in pairs as store total plus facade items
		// and store size plus facade records.
		int x = mStore.getTotal(), y = mStore.getSize(), m = facde.countItems(), n = facde.countRecords();
    	Log.i("ClearOverdueCache", "Cache [on,off][" + (x + m) + "," + (y + n) + "]");
    	SubscribeCounter pk1 = new SubscribeCounter(context);
    	int total = pk1.countAll();
    	// Integer division truncates, so 150000000 bytes logs as 143MB.
    	Log.i("ClearOverdueCache", "已用缓存：" + total/1024/1024 + "MB");
    	
    	// 超过100MB时清除过期缓存
    	if (total > 104857600) {
			// 104857600 is 100 × 1024 × 1024, and the test is strict, so a total of exactly that
			// size starts no cleanup. The task runs on its own thread with the same store, so this
			// method returns without waiting.
			new Thread(new ClearOverdueCacheTask(mStore)).start();
    	}
	}
	
	/**
	* 是否已经初始化
	* 
	* @param context 上下文对象
	* @return true:未初始化
	*/
	public static boolean isInit(Context context) {
		// All first-run flags live in the file named package name + "init_user" and default to
		// true. A fresh install therefore reports true until the matching set call writes false.
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE);
		return preferences.getBoolean("isInit", true);
	}
	
	/**
	* 设置初始化完成
	* 
	* @param context 上下文对象
	*/
	public static void setInitDone(Context context) {
		// Writes false under the key that isInit reads.
		SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE).edit().putBoolean("isInit", false).commit();
	}
	
	/**
	* 是否第一次更新RSS列表
	* 
	* @param context 上下文对象
	* @return true:是
	*/
	public static boolean isFirstDownloadRss(Context context) {
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE);
		// Same file and default as isInit; stays true until setFirstDownloadRssDone runs.
		return preferences.getBoolean("isFirstDownloadRss", true);
	}
	
	/**
	* 设置第一次更新RSS列表
	* 
	* @param context 上下文对象
	*/
	public static void setFirstDownloadRssDone(Context context) {
		SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE).edit().putBoolean("isFirstDownloadRss", false).commit();
	}
	
	/**
	* 是否第一次更新订阅号列表
	* 
	* @param context 上下文对象
	* @return true:是
	*/
	public static boolean isFirstDownloadService(Context context) {
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE);
		// Stays true until setFirstDownloadServiceDone runs.
		return preferences.getBoolean("isFirstDownloadService", true);
	}
	
	/**
	* 设置第一次更新订阅号列表
	* 
	* @param context 上下文对象
	*/
	public static void setFirstDownloadServiceDone(Context context) {
		SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE).edit().putBoolean("isFirstDownloadService", false).commit();
	}
	
	
	/**
	* 是否显示引导页
	* 
	* @param context 上下文对象
	* @return true:显示
	*/
	public static boolean isShowGuide(Context context) {
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE);
		// Stays true until setGuideShown runs.
		return preferences.getBoolean("isShowGuide", true);
	}
	
	/**
	* 设置引导页已显示
	* 
	* @param context 上下文对象
	*/
	public static void setGuideShown(Context context) {
		SharedPrefsUtil.getPrefs(context.getPackageName() + "init_user", Context.MODE_PRIVATE).edit().putBoolean("isShowGuide", false).commit();
	}
	
	

}
