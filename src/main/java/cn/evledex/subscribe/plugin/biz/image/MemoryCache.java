/*
 * In-memory bitmap cache keyed by URL that tracks the total bytes of its bitmaps and evicts least
 * recently used entries once that total exceeds a byte limit. put adds and trims, get reads, and
 * clear resets both the map and the counter.
 */
package cn.evledex.subscribe.plugin.biz.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private Map<String, Bitmap> cache = Collections
            .synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// Last argument true for LRU ordering
    private long size = 0;// current allocated size
    private long limit = 1000000;// max memory in bytes

    public MemoryCache() {
        // Overrides the field default with 5242880 bytes, logged as 5.0MB.
        setLimit(5242880L);
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
        Log.i("MemoryCache", "MemoryCache will use up to " + limit / 1024. / 1024. + "MB");
    }

    /**
     * 获取缓存的bitmap
     */
    public Bitmap get(String id) {
        try {
            // containsKey leaves access order alone while the get below marks the entry recently
            // used; a stored null value also comes back as null, a miss.
            if (!cache.containsKey(id))
                return null;
            Bitmap bitmap = cache.get(id);
            return bitmap;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 缓存bitmap
     */
    public void put(String id, Bitmap bitmap) {
        try {
            // Replacing an entry subtracts the old bitmap's bytes first so the total is not
            // counted twice.
            if (cache.containsKey(id))
                size -= sizeOf(cache.get(id));
            cache.put(id, bitmap);
            size += sizeOf(bitmap);
            trimToLimit();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 缓存大小到达极限时，删除最不常用的缓存图片
     */
    private void trimToLimit() {
        Log.i("MemoryCache", "cache size=" + size + " length=" + cache.size());
        if (size > limit) {
            Log.d("devtrace", "size>limit");
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();// least recently accessed item will be switched to first
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                // Removes entries from the oldest until size is at or under the limit; a single
                // bitmap larger than the limit empties the whole map, itself included.
                size -= sizeOf(entry.getValue());
                iter.remove();
                if (size <= limit)
                    break;
            }
            Log.i("MemoryCache", "Clean cache. New size " + cache.size());
        }
    }

    public void clear() {
        try {
            cache.clear();
            size = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // Bytes per row times rows, e.g. a 100-row bitmap with 400 bytes per row counts as 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
