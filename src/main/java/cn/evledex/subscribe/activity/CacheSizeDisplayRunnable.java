package cn.evledex.subscribe.activity;

// 缓存大小 UI 显示任务
// 在 CacheSizeRunnable 计算完成后通过 runOnUiThread 执行，更新 cacheText 显示
class CacheSizeDisplayRunnable implements Runnable {
    final CacheSizeRunnable task;
    final int cacheSize;  // 统计结果
    final String sizetext;  // 格式化后的大小字符串

    CacheSizeDisplayRunnable(CacheSizeRunnable task, int cacheSize, String sizetext) {
        this.task = task;
        this.cacheSize = cacheSize;
        this.sizetext = sizetext;
    }

    @Override
    public void run() {
        // A count of zero or less shows the fixed text instead of the formatted size.
        if (this.cacheSize > 0) {
            // 有缓存：显示格式化大小
            task.activity.cacheText.setText("已用缓存：" + sizetext);
        } else {
            // 无缓存：显示默认大小
            task.activity.cacheText.setText("已用缓存：0.00Byte(s)");
        }
    }
}
