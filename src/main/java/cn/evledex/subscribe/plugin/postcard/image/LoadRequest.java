/*
 * Carries one displayImage call from the worker to the handler thread.
 */
package cn.evledex.subscribe.plugin.postcard.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class LoadRequest {
    public String url;
    public ImageView view;
    public LoadCallback callback;
    /**
     * When false, DisplayTask leaves the view alone and only the callback sees the result.
     */
    public boolean updateView = true;
    final ImageLoader loader;

    public LoadRequest(ImageLoader loader, String url, ImageView view,
                       boolean updateView, LoadCallback callback) {
        this.loader = loader;
        this.url = url;
        this.view = view;
        this.updateView = updateView;
        this.callback = callback;
    }

    /**
     * A null callback is allowed and is skipped.
     */
    public void notifyCallback(boolean cached, Bitmap bmp) {
        if (callback != null)
            callback.onImageLoaded(url, cached, bmp, view);
    }
}
