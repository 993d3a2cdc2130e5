/*
 * Parses a response into a list of image URLs and passes it to an ImageListResultCallback; the raw
 * body is logged first, and any exception is printed and reported through onError with its
 * message, which may be null.
 */
package cn.evledex.subscribe.utils;

import android.util.Log;

import java.util.List;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.SubscribeParser;

/**
 * 杂志里面图片显示大图片
 *
 */
final class MagazineImageListCallback implements UploadCallback {
	final ImageListResultCallback listener;

	MagazineImageListCallback(ImageListResultCallback callback) {
		this.listener = callback;
	}

	public void onFinish(UploadEntity entity) {
		try {
			String responseJSON = entity.responseBody;
			Log.i("MagazineIMGUtils", responseJSON);
			final List<String> urls = SubscribeParser
					.parseImageUrls(responseJSON);
			listener.onSuccess(urls);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(e.getMessage());
		}
	}
}
