/*
 * Maps image URLs to files under one cache directory chosen in the constructor: the ContentStorage
 * image path when external storage is mounted, else the app's cache directory; ImageLoader reads
 * and writes at the paths getFile returns.
 */
package cn.evledex.subscribe.plugin.biz.image;

import android.content.Context;
import android.os.Environment;

import cn.evledex.framework.util.Sha1Utils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.File;

public class DiskCache {
    private File cacheDir;

    public DiskCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(ContentStorage.imgCacheDir);
        } else cacheDir = context.getCacheDir();

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * 根据url 获取文件名（hash化）
     */
    public static String hashPath(String url) {
        // A null or empty URL yields an empty name, so getFile returns the cache directory itself.
        if (url == null || "".equals(url)) {
            return "";
        }
        String sha1 = Sha1Utils.sha1Hex(url);
        // The first two characters of the hash become a subdirectory, spreading files over many
        // folders; ImageLoader creates that parent before writing.
        if (sha1 != null && sha1.length() > 2) {
            sha1 = sha1.substring(0, 2) + "/" + sha1; // add prefix "ab/"
        }
        return sha1;
    }

    public File getFile(String url) {
        String filename = hashPath(url);
        File f = new File(cacheDir, filename);
        return f;
    }

}
