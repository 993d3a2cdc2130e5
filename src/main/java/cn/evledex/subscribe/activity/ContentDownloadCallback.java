/*
 * Handles the result of a content download for the activity behind an ImageDialogRunnable. On a
 * SUCCESS status with a response code other than 302, it keeps the body as the activity's HTML,
 * caches it to a file, records the path and size, and posts a message through the shared
 * MessageDispatcher. Any other status, or a 302, posts the failure code instead. A success with a
 * null body shows the error view and reports a load failure, and posts no message.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.os.Message;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.ContentStorage;

import java.net.HttpURLConnection;

class ContentDownloadCallback implements UploadCallback {

    final ImageDialogRunnable loader;

    ContentDownloadCallback(ImageDialogRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onFinish(UploadEntity uploadEntity) {
        // 589825 reports a cached content, 589826 a failed download
        Message msg = Message.obtain();
        // arg1 carries the HTTP response code in both outcomes, so a receiver can tell a redirect
        // from other failures.
        msg.arg1 = uploadEntity.responseCode;
        msg.what = 589825;
        if (uploadEntity.status == "SUCCESS" && msg.arg1 != HttpURLConnection.HTTP_MOVED_TEMP) {
            loader.activity.htmlContent = uploadEntity.responseBody;
            if (loader.activity.htmlContent != null) {
                boolean sent = false;
                try {
                    // The cache path is written to the content row before the cached-content
                    // message goes out. An exception before it goes out still posts it, as the
                    // content is loaded in memory, and skips the size update.
                    String newPath = ContentStorage.saveContentToCache(loader.activity
                            .formatImageKey(loader.activity.itemId),
                            loader.activity.htmlContent);
                    ContentValues values = new ContentValues();
                    values.put("content_filepath", newPath);
                    // The row is matched by the same formatted item id that served as the cache
                    // key, so the file and the row stay paired.
                    loader.activity.contentDatabase.update(
                            values,
                            "itemid=?",
                            new String[]{loader.activity.formatImageKey(
                                    loader.activity.itemId)});
                    MessageDispatcher.getInstance().send(msg);
                    sent = true;
                    // The size is the byte length of the body in the platform default charset, not
                    // its character count.
                    int fileSize = loader.activity.htmlContent.getBytes().length;
                    new SubscribeStore(loader.activity).updateFilePath(fileSize,
                            loader.activity.formatImageKey(loader.activity.itemId));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!sent) {
                        MessageDispatcher.getInstance().send(msg);
                    }
                }
            } else {
                // The error view and the failure report replace the message here, so listeners
                // waiting on the dispatcher hear nothing for this load.
                loader.activity.showErrorView(true);
                AnalyticsReporter.reportRssContentLoadFailed(loader.activity);
            }
        } else {
            msg.what = 589826;
            MessageDispatcher.getInstance().send(msg);
        }
    }
}
