/*
 * Opens the entry behind a tapped offline-download row, using item.endTime as the lookup key. When
 * priority is 0 the key is matched against SubscribeInfo.type in downloadTasks; for any other
 * priority it is matched against MagazineInfo.id in pageItems. Only the first match opens, and no
 * match does nothing.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import java.util.Iterator;

import cn.evledex.subscribe.offline.ScheduleRecord;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;

// 离线下载列表整行点击监听器
// 根据 priority 在订阅列表或杂志列表中查找匹配项并打开
class DownloadItemClickListener implements android.view.View.OnClickListener {

    final OfflineDownAdapter adapter;       // 外部类引用
    final ScheduleRecord item;              // 当前点击的数据

    DownloadItemClickListener(OfflineDownAdapter adapter, ScheduleRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.priority == 0) {
            // 遍历订阅列表，找到 type 匹配的订阅项
            Iterator<SubscribeInfo> it = adapter.downloadTasks.iterator();
            SubscribeInfo sub;
            // The do-while returns as soon as the iterator runs out, so the column opens only
            // after a sub with a matching type was found.
            do {
                if (!it.hasNext()) {
                    // 没找到匹配的订阅项，直接返回
                    return;
                }
                sub = it.next();
            } while (sub.type != item.endTime);

            ActivityNavigator.openColumn(adapter.activity, sub);
            return;
        }

        // 遍历杂志列表，找到 id 匹配的杂志
        Iterator<MagazineInfo> it2 = adapter.pageItems.iterator();
        while (it2.hasNext()) {
            MagazineInfo mag = it2.next();
            if (mag.id == item.endTime) {
                // The flag passed on is true only when the magazine's status is 1, together with
                // its index.
                ActivityNavigator.openMagazine(adapter.activity, mag.id, mag.status == 1, mag.index);
                return;
            }
        }
    }
}
