/*
 * Loads images asynchronously through a process-wide instance backed by a disk cache, a pool of
 * three worker threads and a Handler for results. displayImage records which URL each view should
 * show, then submits a LoadTask; the worker calls getBitmap, which reads the cached file or
 * downloads it, and posts a DisplayTask back through the handler. isStale compares a request with
 * the view's latest URL, so loads that were overtaken are dropped. ensureCached only downloads to
 * disk through DownloadTask.
 */
package cn.evledex.subscribe.plugin.postcard.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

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

/**
 * @ClassName: ImageLoader
 * @Description: 异步图片加载类
 */
public class ImageLoader {
    String tag = "PostcardImageLoader";
    /**
     * Shared by getInstance and cleared by shutdown.
     */
    private static ImageLoader instance;
    DiskCache diskCache;
    Handler handler;
    ExecutorService executor;

    /**
     * Latest URL asked for each view; weak keys let views that are no longer in use drop out, and
     * synchronization is needed because worker threads read it through isStale.
     */
    private Map<ImageView, String> viewUrls = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * Returns null when the file is missing, unreadable, undecodable (an empty placeholder file
     * included) or too large for memory.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;

            FileInputStream stream1 = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(stream1, null, options);
            } catch (OutOfMemoryError e) {
                Log.d(tag, "decodeFile OutOfMemoryError");
            } finally {
                stream1.close();
            }
            return b;
        } catch (FileNotFoundException e) {
            Log.d(tag, "decodeFile FileNotFoundException");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(tag, "decodeFile IOException");
        }
        return null;
    }

    private ImageLoader(Context context) {
        // The Handler binds to the looper of the thread that first calls getInstance, and
        // DisplayTask runs there.
        handler = new Handler();
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(3);
    }

    public static synchronized ImageLoader getInstance(Context cxt) {
        if (instance == null) {
            instance = new ImageLoader(cxt);
        }
        return instance;
    }

    private void preload(String url) {
        DownloadTask req = new DownloadTask(this, url);
        executor.submit(req);
    }

    private void submitLoad(String url, ImageView view, boolean isLargePic,
                            LoadCallback callback) {
        LoadRequest request = new LoadRequest(this, url, view, isLargePic,
                callback);
        executor.submit(new LoadTask(this, request));
    }

    final Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        // getOrCreateFile may leave an empty file that decodes to null, and that null is what
        // sends the flow to the network below.
        File f = diskCache.getOrCreateFile(url);
        bitmap = decodeFile(f);
        if (bitmap != null) {
            Log.d(tag, "getbitmap from file:" + f.getAbsolutePath());
            return bitmap;
        }
        InputStream stream = null;
        try {
            URL imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            stream = conn.getInputStream();
            // The response body overwrites the placeholder file and is then decoded from disk, so
            // the file cache also serves later calls.
            OutputStream output = new FileOutputStream(f);
            try {
                StreamUtils.copy(stream, output);
            } finally {
                output.close();
            }
            bitmap = decodeFile(f);
            if (bitmap != null) {
                Log.d(tag, "getbitmap from url:" + url);
            }
        } catch (Throwable ex) {
            Log.e(tag, "loadFailed:" + ex.getMessage());
            Log.e(tag, "loadFailed:" + url);
            // Deletes the partial or empty file so that a failed URL is fetched again next time
            // instead of being kept as a broken entry.
            f.delete();
            return null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Same fetch as getBitmap without decoding; returns true once the copy has run and false after
     * deleting the file on an exception.
     */
    final boolean downloadToFile(String url) {
        HttpURLConnection conn = null;
        InputStream stream = null;
        File f = diskCache.getOrCreateFile(url);
        try {
            try {
                URL imageUrl = new URL(url);
                conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                stream = conn.getInputStream();
                OutputStream output = new FileOutputStream(f);
                try {
                    StreamUtils.copy(stream, output);
                } finally {
                    output.close();
                }
                return true;
            } catch (Exception ex) {
                Log.e(tag, "loadFailed:" + url);
                f.delete();
            }
            return false;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Clears the singleton, so a later getInstance builds a new loader with a fresh pool.
     */
    public void shutdown() {
        executor.shutdown();
        executor = null;
        instance = null;
    }

    /**
     * Queues a background download unless the cached file already holds more than 500 bytes.
     */
    public void ensureCached(String url) {
        File file = diskCache.getOrCreateFile(url);
        boolean needPreload = true;
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(file);
                // For example, the empty file just created by getOrCreateFile reports 0 available
                // bytes, so preload runs; a 20 KB file skips it.
                needPreload = !(fis.available() > 500);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (needPreload) {
            preload(url);
        }
    }

    /**
     * isLargPic becomes the request's updateView flag: when false, the view is neither filled nor
     * cleared on completion and only the callback receives the bitmap.
     */
    public void displayImage(String url, ImageView view, boolean isLargPic,
                             LoadCallback callback) {
        if (view != null) {
            // Recording the URL before submitting marks any earlier request for this view as
            // stale.
            viewUrls.put(view, url);
            view.setImageDrawable(null);
        }
        submitLoad(url, view, isLargPic, callback);
    }

    /**
     * Requests without a view are never stale. For example, after displayImage(a, v) and then
     * displayImage(b, v), the request for a finds b under v and is dropped.
     */
    boolean isStale(LoadRequest request) {
        if (request.view == null)
            return false;
        String key = viewUrls.get(request.view);
        return key == null || !key.equals(request.url);
    }

}
