/*
 * Receives image-load results for PostcardListAdapter rows and, when both bitmap and target view
 * exist, hands them to an ImageSetRunnable run through the adapter's context, which must be an
 * Activity.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.evledex.subscribe.plugin.postcard.image.LoadCallback;

class AdapterImageCallback implements LoadCallback {
	final PostcardListAdapter adapter;

	AdapterImageCallback(PostcardListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(String url, boolean fromCache, Bitmap bitmap,
			ImageView img) {
		// the image is set on the UI thread
		if (img != null && bitmap != null){
			((Activity) adapter.context).runOnUiThread(new ImageSetRunnable(this,
					bitmap, img));
		}
	}
}
