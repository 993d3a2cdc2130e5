/*
 * Shows a remind row's downloaded icon in the ImageView tagged with its URL. It also stores the
 * drawable in RemindAdapter's shared cache, but only when both the view and the drawable are
 * present.
 */
package cn.evledex.subscribe.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.evledex.subscribe.utils.ImageCallback;

import java.lang.ref.SoftReference;

class RemindImageCallback implements ImageCallback {

	final RemindAdapter adapter;
	final View view;

	RemindImageCallback(RemindAdapter adapter,
			View v) {
		this.adapter = adapter;
		
		this.view = v;
	}
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		ImageView imageView = (ImageView) view.findViewWithTag(imageUrl);
		if (imageView != null && imageDrawable != null) {
			Log.v(RemindAdapter.class.getSimpleName(), "下载图片完成...");
			imageView.setImageDrawable(imageDrawable);
			// Stores the drawable through a SoftReference. The garbage collector may clear it
			// under memory pressure, so a cache lookup can come back empty later.
			RemindAdapter.imageCache.put(imageUrl,
					new SoftReference<Drawable>(imageDrawable));
			imageView.refreshDrawableState();
		}
	}

}
