package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Once every image of the current version is cached, deletes the cached images of older versions
 * that the current version does not use, and forgets their lists.
 */
final class ImageCacheCleaner implements Runnable {
	final Context context;

	ImageCacheCleaner(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		int version = ScreenImageCache.getScreenImageVersion(context);
		if (!ScreenImageCache.isScreenImageCached(context, version)) {
			return;
		}
		String current = ScreenImageCache.getLocalUrl(context, version);
		SharedPreferences.Editor editor = SharedPrefsUtil.getPrefs(
				"screenimage_preferences", Context.MODE_PRIVATE).edit();
		for (int old = version - 1; old >= 1; old--) {
			for (String path : ScreenImageCache.getLocalUrl(context, old).split("\\;")) {
				if (path.length() > 0 && !current.contains(path + ";")) {
					new File(path).delete();
				}
			}
			editor.remove("screenimage_local_url" + old).remove("screenimage_net_url" + old);
		}
		editor.commit();
	}
}
