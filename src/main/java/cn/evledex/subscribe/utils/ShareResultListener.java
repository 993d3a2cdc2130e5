package cn.evledex.subscribe.utils;

import android.graphics.drawable.Drawable;

/**
 * Told how fetching an image ends: ready (url, local path, image), failed, or finished.
 */
public interface ShareResultListener {

	void onImageReady(String url, String path, Drawable drawable);

	void onError(String url, Throwable error, int code);

	void onFinish();
}
