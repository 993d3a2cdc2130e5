/*
 * Worker task on the ImageLoader pool: fetches one bitmap from disk or network, stores it in the
 * memory cache and posts a BitmapDisplayer to the handler unless the view was rebound meanwhile.
 */
package cn.evledex.subscribe.plugin.biz.image;

import android.graphics.Bitmap;

/**
 * 取图片任务
 */
class BitmapLoader implements Runnable {
     final ImageLoader loader;
    PhotoToLoad photo;
    BitmapLoader(ImageLoader loader, PhotoToLoad p) {
        this.loader = loader;
        photo = p;
    }

    @Override
    public void run() {
        try {
            if (loader.isCurrentRequest(photo))
                return;
            Bitmap bmp = loader.loadBitmap(photo.url);
            // Stored before the second staleness check, so a stale fetch still fills the cache; a
            // null result is stored too, and get() reports it as a miss.
            loader.memoryCache.put(photo.url, bmp);
            if (loader.isCurrentRequest(photo))
                return;
            BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, photo);
            loader.handler.post(bd);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
