/*
 * Loads images into ImageViews through three levels: an in-memory LRU cache, files in DiskCache
 * and HTTP downloads. displayImage records the latest URL for each view, then either sets a cached
 * bitmap at once or queues a BitmapLoader on a five-thread pool. The worker checks
 * isCurrentRequest before and after fetching, and BitmapDisplayer applies the result through the
 * handler, so the shared imageViews map is what drops late results for reused views.
 */
package cn.evledex.subscribe.plugin.biz.image;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Weak keys let views that are no longer referenced drop out; the synchronized wrapper is
     * needed because the UI thread writes and pool threads read it.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    DiskCache diskCache;
    ExecutorService executor;
    /**
     * Bound to the looper of the thread that builds the loader, so construct it on the UI thread
     * for BitmapDisplayer to touch views there.
     */
    Handler handler = new Handler();
    private Context context;

    public ImageLoader(Context context) {
        this.context = context;

        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(5);
    }

    private Bitmap decodeFile(File file) {
        try {

            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the dimensions, without allocating pixels.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(file);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 170;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // Halves while both halves stay at least 170; e.g. 800x600 gives scale 2, since
                // the next height 300/2=150 falls below 170, decoding about 400x300.
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached for a missing cache file, the usual miss, which prints nothing, or after an I/O
        // error.
        return null;
    }

    /**
     * 在其他线程中取bitmap
     */
    Bitmap loadBitmap(String url) {
        // Disk cache is tried first; decodeFile returns null when the file is absent or
        // unreadable.
        File f = diskCache.getFile(url);
        // from SD cache
        Bitmap b = decodeFile(f);
        if (b != null)
        {
            Log.d("devtrace", "//from SD cache");
            return b;
        }

        // from web
        try {
            Bitmap bitmap = null;

            if (!f.exists()) {
                // The hashed path sits in a two-character subdirectory that may not exist yet.
                f.getParentFile().mkdirs();
            }

            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            // Connect and read timeouts of 30 seconds keep a pool thread from waiting forever on a
            // stalled server.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = null;
            try {
                is = conn.getInputStream();
                OutputStream os = new FileOutputStream(f);
                try {
                    StreamUtils.copyStream(is, os);
                } catch (RuntimeException e) {
                    // Removes the partial file so a truncated download is not left in the disk
                    // cache.
                    f.delete();
                    throw e;
                } finally {
                    os.close();
                }
            } finally {
                if (is != null)
                    is.close();
                conn.disconnect();
            }
            ContentValues values = new ContentValues();
            values.put("image_filepath", f.toString());
            // Records the file's path under image_filepath in ArticleCache for this URL.
            new ArticleCache(context).updateArticle(values, url);
            // Decoded from the saved file rather than the stream, so the same downscaling applies.
            bitmap = decodeFile(f);
            return bitmap;
        } catch (Throwable ex) {
            ex.printStackTrace();
            // An out-of-memory error also empties the memory cache to release bitmaps; every
            // failure returns null, which BitmapDisplayer turns into the fixed resource.
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }
    }

    private void queuePhoto(String url, ImageView imageView) {
        PhotoToLoad p = new PhotoToLoad(this, url, imageView);
        // clear() shuts the pool down and nulls it, so it is rebuilt lazily here with five
        // threads.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }
        executor.submit(new BitmapLoader(this, p));
    }
    
    /**
     * 清空已缓存的内存
     */
    public void clear() {
        memoryCache.clear();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * 清空内存中的图片，之后显示的图片重新从磁盘缓存或网络读取
     */
    public void clearCache() {
        memoryCache.clear();
    }

    public void displayImage(String url, ImageView imageView) {
        // Recorded first so any older in-flight request for this view becomes stale.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            Log.d("devtrace", "bitmap!=null");
        } else {
            Log.d("devtrace", "bitmap==null");
            // On a miss the fetch is queued and the view shows a fixed resource until
            // BitmapDisplayer replaces it.
            queuePhoto(url, imageView);
            // 默认占位图
            imageView.setImageResource(2131427385);
        }
    }

    /**
     * 图片请求下载中，该view已经被复用为其他条目，不再有效
     */
    boolean isCurrentRequest(PhotoToLoad photoToLoad) {
        // True means stale: the view now maps to a different URL, or to none; BitmapLoader and
        // BitmapDisplayer both stop on true.
        String tag = imageViews.get(photoToLoad.imageView);
        if (tag == null || !tag.equals(photoToLoad.url)) {
            return true;
        }
        return false;
    }

}
