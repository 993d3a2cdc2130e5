/*
 * Adds six cache counts from SubscribeDao into one total, closing the database with close2
 * afterwards even if one of the counts throws.
 */
package cn.evledex.subscribe.database;

import android.content.Context;

public class SubscribeCounter {

    SubscribeDao helper;

    public SubscribeCounter(Context context) {
        helper = new SubscribeDao(context);
    }

    /**
     * 计算所有缓存个数
     *
     * @return
     */
    public int countAll() {
        helper.openDatabase();

        try {
            int nums = helper.getCachedFileSize() + helper.getMagazineCoverCacheSize()
                    + helper.getNonOfflineSize() + helper.getMagCachedFileSize() + helper.getContentImageCacheSize();

            return nums + helper.getMagImageCacheSize();

        } finally {
            helper.close2();
        }
    }

}
