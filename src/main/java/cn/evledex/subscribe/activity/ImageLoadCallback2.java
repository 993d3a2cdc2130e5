/*
 * Stores the local path of a loaded image in the database once the image loader reports back.
 * Nothing happens when ret is true. Otherwise flag chooses between updating a magazine record
 * keyed by the type string and updating a subscribe item's image_filepath column.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.util.Log;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

class ImageLoadCallback2 implements ImageLoadListener {
    final NewsListAdapter adapter;

    ImageLoadCallback2(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadSuccess(String type, String imgName, boolean flag, boolean ret) {
        if (!ret) {
            Log.d("lena", "columnsubscribe:loadImageSucess " + type + " " + ret);
            // The magazine branch catches any Exception, so a failed update only prints a trace.
            if (flag) {
                try {
                    new SubscribeDbManager(ReadmaApplication.appContext).updateMagazine(this.adapter.imageLoader.getImagePath(imgName), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    SubscribeItemDao subscribeAdapter = new SubscribeItemDao(ReadmaApplication.appContext);
                    ContentValues updateItem = new ContentValues();
                    updateItem.put("image_filepath", this.adapter.imageLoader.getImagePath(imgName));
                    // type must be a decimal integer; for example "42" is passed to updateItem as
                    // 42. A non-numeric key throws NumberFormatException, which is caught below
                    // and only printed.
                    subscribeAdapter.updateItem(updateItem, Integer.parseInt(type));
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
