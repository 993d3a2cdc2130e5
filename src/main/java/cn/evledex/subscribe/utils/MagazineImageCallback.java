/*
 * Logs a response's raw body, parses it into an HTML string and hands that to a StringCallback; a
 * parse failure is printed and sent to onError with the exception's message, which can be null.
 */
package cn.evledex.subscribe.utils;

import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.SubscribeParser;

/**
 * 杂志里面图片点击转到大图片
 *
 */
final class MagazineImageCallback implements UploadCallback {
	final StringCallback callback;
	
	MagazineImageCallback(StringCallback back) {
		this.callback = back;
	}
	
	public void onFinish(UploadEntity entity) {
		try {
			String responseJSON = entity.responseBody;
			Log.i("MagazineIMGUtils", responseJSON);
			final String html = SubscribeParser.parseHtml(responseJSON);
			callback.onSuccess(html);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e.getMessage());
		}
	}
}
