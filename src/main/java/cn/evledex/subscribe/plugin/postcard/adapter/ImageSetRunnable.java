/*
 * Runs on the UI thread to scale a loaded bitmap to the adapter's square thumbnail size, round it
 * using the adapter's spacing, and set the result on the view. Each intermediate bitmap is
 * recycled once a newer one replaces it. When a step returns null, the last good bitmap is shown
 * instead.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;

class ImageSetRunnable implements Runnable {
	final Bitmap bitmap;
	final AdapterImageCallback callback;
	final ImageView view;

	ImageSetRunnable(AdapterImageCallback callback, Bitmap bitmap,
			ImageView img) {
		this.bitmap = bitmap;
		this.callback = callback;
		this.view = img;
	}

	@Override
	public void run() {
        Bitmap tempBitmap = ImageUtils.scaleBitmap(bitmap,
        		callback.adapter.thumbWidth, callback.adapter.thumbWidth);
        
        if (tempBitmap != null){
        	if (!bitmap.isRecycled())
        		bitmap.recycle();
        }else{
        	view.setImageBitmap(bitmap);
        	return;
        }
        
        Bitmap roundedBitmap = ImageUtils.toRoundedBitmap(tempBitmap, callback.adapter.spacing, false);
		if (roundedBitmap != null) {
			view.setImageBitmap(roundedBitmap);
			if (!tempBitmap.isRecycled())
				tempBitmap.recycle();
		} else {
			view.setImageBitmap(tempBitmap);
		}

	}
}
