/*
 * Maps image URLs to files under a local cache directory, chosen once in the constructor.
 * getOrCreateFile and getFile both turn a URL into a path through buildRelativePath and recreate
 * the cache directory if it has vanished; only getOrCreateFile also creates the file itself,
 * empty.
 */
package cn.evledex.subscribe.plugin.postcard.image;

import android.content.Context;
import android.os.Environment;

import cn.evledex.framework.util.Sha1Utils;

import java.io.File;
import java.io.IOException;

/**
 * @ClassName: DiskCache
 * @Description: 图片本地缓存类
 */
public class DiskCache {

    /**
     * Root of every cached path: a fixed folder on external storage when it is mounted, otherwise
     * the app's internal cache directory.
     */
    private File cacheDir;

    public DiskCache(Context context) {
        // On the external branch the folder is not created here; the getters create it on first
        // use.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "mail139.mpost/img-cache/");
        } else {
            cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
    }

    /**
     * A newly created file is empty, so callers must treat a zero-length file as not yet
     * downloaded. IOException from createNewFile is only printed, and the path is still returned.
     */
    public File getOrCreateFile(String url) {
        String relativePath = buildRelativePath(url);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File f = new File(cacheDir.getPath() + File.separator + relativePath);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * Unlike getOrCreateFile, never creates the file, so exists() on the result shows whether
     * anything was stored for this URL.
     */
    public File getFile(String url) {
        String relativePath = buildRelativePath(url);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File f = new File(cacheDir.getPath() + File.separator + relativePath);
        return f;
    }

    /**
     * A null or empty url yields an empty path, which resolves to the cache directory itself.
     */
    public String buildRelativePath(String url) {
        String relativePath = "";
        if (url != null && !"".equals(url)) {
            String encoded = Sha1Utils.sha1Hex(url);
            if (encoded != null && encoded.length() > 2) {
                // Splits files into subfolders by the first two characters of the encoded string;
                // for example, "ab12…" becomes "ab/ab12…".
                relativePath = encoded.substring(0, 2) + "/" + encoded;
            } else {
                relativePath = encoded;
            }
        }
        return relativePath;
    }
}
