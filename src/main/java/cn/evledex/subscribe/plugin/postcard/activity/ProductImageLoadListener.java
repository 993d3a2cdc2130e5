/*
 * Image-load callback for the product screen: a loaded bitmap is cached by URL in the activity and
 * reported to its handler as message 1, a null bitmap as message 99.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.evledex.subscribe.plugin.postcard.image.LoadCallback;

class ProductImageLoadListener implements LoadCallback {
	final ProductPostcardActivity activity;

	ProductImageLoadListener(ProductPostcardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(String url, boolean fromCache, Bitmap bitmap,
			ImageView imageView) {
		if (bitmap != null) {
			Log.d("postcard_debug", "图片下载成功" + url);
			// Cached before the message is sent, so the handler's completeness check sees this
			// bitmap.
			this.activity.bitmapCache.put(url, bitmap);
			this.activity.handler.sendEmptyMessage(1);
		} else {
			this.activity.handler.sendEmptyMessage(99);
		}
	}
}
