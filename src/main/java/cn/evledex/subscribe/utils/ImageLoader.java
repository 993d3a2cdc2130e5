/*
 * Shows bitmaps from an in-memory cache in ImageViews and remembers which URL each view was last
 * asked to show; on a cache miss the view is hidden rather than filled.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.evledex.subscribe.R;

public class ImageLoader {
    MemoryBitmapCache         memoryCache = new MemoryBitmapCache();
    ImageFileCache            diskCache;

    /**
     * Weak keys let an entry vanish once its ImageView is garbage-collected; the synchronized
     * wrapper lets several threads touch the map.
     */
    private Map<ImageView, String> imageViews = 
    		Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    ExecutorService           executor;

    final int                 placeholderResId = R.drawable.icon_defult_face;

    public ImageLoader(Context context) {
        this.diskCache = new ImageFileCache(context);
        // A fixed pool of five worker threads.
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Show url with the picture.
     * 
     * @param url
     * @param imageView
     */
    public void displayImage(String url, ImageView imageView) {
        // This is recorded before the cache lookup, so the map holds the latest URL even when
        // nothing is shown.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
