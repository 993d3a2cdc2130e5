/*
 * Counts cached data with SubscribeCounter and formats the count as a size string. It stores that
 * string through CacheUtils, then posts CacheSizeDisplayRunnable to the UI thread with both
 * values.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.database.SubscribeCounter;
import cn.evledex.subscribe.utils.CacheUtils;

// 缓存大小计算后台任务
// 统计后格式化为大小字符串并保存，再回到主线程显示
class CacheSizeRunnable implements Runnable {
    final Setting activity;

    CacheSizeRunnable(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SubscribeCounter counter = new SubscribeCounter(this.activity);
        // The raw count goes along with the text because the display task checks the count to
        // choose between the formatted size and the zero label.
        int cacheSize = counter.countAll();

        // 格式化为易读的大小字符串
        String sizetext = CacheUtils.formatFileSize(cacheSize);

        // 保存缓存大小
        CacheUtils.saveCacheDataSize(this.activity, sizetext);

        // 通知主线程更新UI
        activity.runOnUiThread(new CacheSizeDisplayRunnable(this, cacheSize, sizetext));
    }
}
