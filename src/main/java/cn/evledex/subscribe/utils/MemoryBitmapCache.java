/*
 * Holds bitmaps in memory keyed by URL, in a synchronized map kept in access order so that a
 * lookup moves its entry to the newest end.
 */
package cn.evledex.subscribe.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryBitmapCache {
    private Map<String, Bitmap> cache  = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true)); // Last argument true for LRU ordering

    private long                size   = 0;                                                                                      // current allocated
                                                                                                                                 // size

    private long                limit  = 1000000;                                                                                // max memory in
                                                                                                                                 // bytes

    public MemoryBitmapCache() {
        // The limit is a quarter of the heap: with a 64 MB maximum it is 16 MB, logged as 16.0MB.
        setCacheLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    /**
     * Get bitmap according url.
     * 
     * @param url
     * @return
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // A missing URL returns null; containsKey and get each take the map's lock separately.
            if (!cache.containsKey(url))
                return null;
            bitmap = cache.get(url);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setCacheLimit(long new_limit) {
        limit = new_limit;
        // Dividing by the double 1024. gives a fractional megabyte figure instead of truncating.
        Log.i("MemoryCache", "MemoryCache will use up to " + limit / 1024. / 1024. + "MB");
        System.out.println("MemoryCache will use up to " + limit / 1024. / 1024. + "MB");
        System.out.println("cache==========size======" + cache.size());
    }

}
