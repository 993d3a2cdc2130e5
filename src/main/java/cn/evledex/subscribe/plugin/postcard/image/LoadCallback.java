/*
 * Receives each load result with its URL, whether it came from disk, the bitmap (null on failure)
 * and the target view.
 */
package cn.evledex.subscribe.plugin.postcard.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface LoadCallback {
    void onImageLoaded(String url, boolean cached, Bitmap bitmap,
                       ImageView imageView);
}
