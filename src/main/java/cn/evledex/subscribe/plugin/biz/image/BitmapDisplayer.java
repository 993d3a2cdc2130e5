/*
 * Applies a fetched bitmap to its ImageView on the ImageLoader handler's thread, skipping views
 * that have since been bound to another URL.
 */
package cn.evledex.subscribe.plugin.biz.image;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * 显示bitmap的任务，该任务由UI线程调用
 */
class BitmapDisplayer implements Runnable {
    final ImageLoader loader;

    public BitmapDisplayer(ImageLoader loader, Bitmap b, PhotoToLoad p) {
        this.loader = loader;
        bitmap = b;
        photoToLoad = p;
    }

    Bitmap bitmap;

    PhotoToLoad photoToLoad;

    @Override
    public void run() {
        // Rechecked because the view may be rebound between posting and running; true from
        // isCurrentRequest means the request is stale.
        if (loader.isCurrentRequest(photoToLoad))
            return;
        if (bitmap != null) {
            Log.d("devtrace", "photoToLoad.imageView bitmap!=null");
            photoToLoad.imageView.setImageBitmap(bitmap);
        } else {
            // A failed fetch leaves the view on the same fixed resource that displayImage sets
            // while loading.
            Log.d("devtrace", "photoToLoad.imageView bitmap==null");
            // 默认占位图
            photoToLoad.imageView.setImageResource(2131427385);
        }
    }
}
