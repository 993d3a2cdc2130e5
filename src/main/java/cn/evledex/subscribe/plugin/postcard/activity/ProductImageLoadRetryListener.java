/*
 * Second image-load callback with the same body as the first: a loaded bitmap is cached by URL and
 * reported as message 1, a null bitmap as message 99.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.evledex.subscribe.plugin.postcard.image.LoadCallback;

class ProductImageLoadRetryListener implements LoadCallback {
	final ProductPostcardActivity activity;

	ProductImageLoadRetryListener(ProductPostcardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(String url, boolean fromCache, Bitmap bitmap,
			ImageView imageView) {
		if (bitmap != null) {
			Log.d("postcard_debug", "图片下载成功" + url);
			// Cached before the message is sent, so the handler's completeness check counts this
			// bitmap.
			this.activity.bitmapCache.put(url, bitmap);
			this.activity.handler.sendEmptyMessage(1);
		} else {
			this.activity.handler.sendEmptyMessage(99);
		}
	}
}
