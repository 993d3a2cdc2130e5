/*
 * Handles a finished image download by writing the cached file path to the database. Cover images
 * update the magazine status keyed by the key string; other images set image_filepath on the item
 * whose id is the key parsed as an integer. It then takes the adapter's remembered old path for
 * that key and deletes that file when it differs from the new cache path.
 */
package cn.evledex.subscribe.adapter;

import android.content.ContentValues;
import android.util.Log;

import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

import java.io.File;

class ImageLoadCallback implements ImageLoadListener {
    final SubscribeListAdapter adapter;

    ImageLoadCallback(SubscribeListAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onLoadSuccess(String key, String url, boolean isCoverImage, boolean isSubscribe) {
        if (isCoverImage) {
            new SubscribeDbManager(this.adapter.context).updateMagazineStatus(this.adapter.imageLoader.getCachePath(url), key);
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("image_filepath", this.adapter.imageLoader.getCachePath(url));
                // A non-numeric key makes Integer.parseInt throw; the catch swallows that and any
                // update failure so the old-file cleanup below still runs.
                new SubscribeItemDao(this.adapter.context).updateItem(values, Integer.parseInt(key));
            } catch (Exception ignored) {
            }
        }
        // remove rather than get, so each path recorded by resolveImagePath is considered for
        // deletion at most once.
        String oldImagePath = this.adapter.imagePaths.remove(key);
        if (oldImagePath != null) {
            String newPath = this.adapter.imageLoader.getCachePath(url);
            if (!oldImagePath.equals(newPath)) {
                File oldFile = new File(oldImagePath);
                if (oldFile.exists()) {
                    oldFile.delete();
                    Log.d("YuMailAdapter", String.format("delete old img :%s", oldImagePath));
                }
            }
        }
    }
}
