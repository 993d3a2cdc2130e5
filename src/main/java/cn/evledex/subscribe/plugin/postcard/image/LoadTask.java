/*
 * Performs one display request on a worker thread: it checks whether the request is stale, loads
 * the bitmap and posts the result.
 */
package cn.evledex.subscribe.plugin.postcard.image;

import android.graphics.Bitmap;

class LoadTask implements Runnable {
    final ImageLoader loader;
    LoadRequest request;

    LoadTask(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            if (loader.isStale(request))
                return;

            // Measured before getBitmap, because getBitmap creates the file and checking
            // afterwards would always report it as cached.
            boolean cached = loader.diskCache.getFile(request.url).exists();

            Bitmap bmp = loader.getBitmap(request.url);

            // Re-checked after the possibly slow download, so results for a rebound view are not
            // posted at all.
            if (!loader.isStale(request)) {
                DisplayTask task = new DisplayTask(loader, bmp, request, cached);
                loader.handler.post(task);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
