/*
 * Delivers a load result on the loader's handler thread, where the view is updated and the
 * callback notified.
 */
package cn.evledex.subscribe.plugin.postcard.image;

import android.graphics.Bitmap;
import android.graphics.Color;

class DisplayTask implements Runnable {
    final ImageLoader loader;
    Bitmap bitmap;
    LoadRequest request;
    boolean cached;

    public DisplayTask(ImageLoader loader, Bitmap bmp, LoadRequest req,
                       boolean cached) {
        this.loader = loader;
        this.bitmap = bmp;
        this.request = req;
        this.cached = cached;
    }

    @Override
    public void run() {
        // Checked again here because the view may have been given a new URL after the worker
        // posted this task; a stale result is dropped without calling the callback.
        if (loader.isStale(request))
            return;

        if (bitmap != null) {
            if (request.view != null && request.updateView) {
                request.view.setImageBitmap(bitmap);
                // Keeps the shown bitmap as the view's tag as well.
                request.view.setTag(bitmap);
            }
            request.notifyCallback(cached, bitmap);
        } else {
            // On failure the view is cleared rather than left showing an older image, and the
            // callback still runs with a null bitmap.
            if (request.view != null && request.updateView) {
                request.view.setBackgroundColor(Color.TRANSPARENT);
                request.view.setImageDrawable(null);
            }
            request.notifyCallback(cached, null);
        }
    }
}
