/*
 * Receives a loaded drawable together with the URL it was loaded from.
 */
package cn.evledex.subscribe.utils;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
