package cn.evledex.subscribe.activity;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 离线下载列表 item 的 ViewHolder
// titleView  - 标题
// checkBox   - 离线下载开关
// container  - item 整行容器
public class ViewHolder {

    /**
     * One holder is stored per row view through setTag. Its view fields are filled once, when the
     * row is first inflated.
     */
    final OfflineDownAdapter adapter;              // 外部类引用
    public CheckBox checkBox;                      // 离线下载开关
    public TextView titleView;                     // 标题
    public RelativeLayout container;               // item 整行容器（可点击）

    public ViewHolder(OfflineDownAdapter adapter) {
        this.adapter = adapter;
    }
}
