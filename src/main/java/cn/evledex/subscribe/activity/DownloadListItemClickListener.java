/*
 * Reacts to taps in the offline download list only for items in state 4 or 2. Priority 0 loads the
 * SubscribeInfo by id from SubscribeDbManager, reports the entry with source "offlinedownloadpage"
 * and opens the column; priority 1 opens the magazine by id. Other priorities, or ids of zero or
 * below, do nothing.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;

// 下载列表 Item 点击监听器
class DownloadListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final OfflineDownloadActivity activity;  // 外部类引用

    DownloadListItemClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    // 列表 Item 点击回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 从适配器取出对应位置的 DownloadItem 数据
        DownloadItem item = (DownloadItem) parent.getAdapter().getItem(position);

        int state = item.getState();

        // 只处理状态为 4 或 2 的项目
        if (state == 4 || state == 2) {
            int rssId = item.getId();
            int priority = item.getPriority();

            // Example: state 2, priority 0 and id 15 open the column for record 15; the same item
            // with id 0 is ignored.
            if (priority == 0 && rssId > 0) {
                // 从本地数据库查询对应的订阅信息
                SubscribeInfo sub = new SubscribeDbManager(activity).getMagazineById(rssId);

                // 统计上报
                AnalyticsReporter.reportEnterRss(activity, 0, sub.name, "offlinedownloadpage");

                ActivityNavigator.openColumn(activity, sub);

            } else if (priority == 1 && rssId > 0) {
                // No MagazineInfo is looked up here, unlike in DownloadItemClickListener, so the
                // flag is always false and the index 0.
                ActivityNavigator.openMagazine(activity, rssId, false, 0);
            }
        }
    }
}
