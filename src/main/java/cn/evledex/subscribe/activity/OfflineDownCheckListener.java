/*
 * Saves a row's offline-download switch: offline_download becomes 1 or 0 for the record keyed by
 * its endTime, and turning it on also sends an analytics report. The adapter's dataList is then
 * rebuilt through buildDownloadItems with a fresh SubscribeDbAdapter.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.widget.CompoundButton;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.offline.ScheduleRecord;
import cn.evledex.subscribe.utils.AnalyticsReporter;

// 离线下载 CheckBox 状态切换监听器
// 更新本地数据库并重新查询列表数据
class OfflineDownCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final int position;                     // 当前 item 在列表中的位置
    final OfflineDownAdapter adapter;       // 外部类引用

    OfflineDownCheckListener(OfflineDownAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * position is fixed when the row is bound, so it must still index dataList when the box
     * changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 准备更新 ContentValues
        ContentValues values = new ContentValues();

        if (isChecked) {
            // 开启离线下载
            AnalyticsReporter.reportOfflineDownloadOn(adapter.activity);
            values.put("offline_download", Integer.valueOf(1));
        } else {
            // 关闭离线下载
            values.put("offline_download", Integer.valueOf(0));
        }

        // 根据 position 找到当前 item 对应的 ScheduleRecord
        ScheduleRecord record = adapter.dataList.get(position);

        // 按 record.endTime 更新对应记录
        adapter.loader.updateSubscribe(values, record.endTime);

        // 重新查询列表数据
        SubscribeDbAdapter dbAdapter = new SubscribeDbAdapter(adapter.activity);
        // The record was read from the old list above, so the update goes to the row the user
        // touched before the list is replaced.
        adapter.dataList = adapter.activity.buildDownloadItems(dbAdapter);
    }
}
