/*
 * Backs the offline download settings list: each ScheduleRecord in dataList becomes a row with its
 * title and a checkbox, ticked when startTime is 1. The constructor loads the column and magazine
 * lists once, and DownloadItemClickListener uses them for row taps. Checkbox changes go to
 * OfflineDownCheckListener, which writes through loader and replaces dataList. Rows reuse their
 * views through ViewHolder, so both listeners are rebound on every getView.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.offline.ScheduleRecord;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.SubscribeInfo;

// 离线下载列表适配器
// 显示每项的标题 + 「离线下载」开关（CheckBox）
class OfflineDownAdapter extends BaseAdapter {

    private LayoutInflater inflater;                                    // 布局加载器

    final OfflineDownManagerActivity activity;                          // 外部类引用

    List<MagazineInfo> pageItems;                                        // 杂志列表
    List<SubscribeInfo> downloadTasks;                                   // 订阅列表
    List<ScheduleRecord> dataList;                                       // 列表数据
    SubscribeDbAdapter loader;                                           // 数据库操作对象

    /**
     * loadData runs only here, so the column and magazine lists reflect the database as it was
     * when this adapter was built.
     */
    public OfflineDownAdapter(OfflineDownManagerActivity owner, Context context, List<ScheduleRecord> schedules, SubscribeDbAdapter dbAdapter) {
        this.activity = owner;
        this.dataList = schedules;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loader = dbAdapter;

        // 加载订阅列表和杂志列表
        loadData();
    }

    // 加载订阅列表和杂志列表
    private void loadData() {
        downloadTasks = loader.getSubscribeColumns();
        pageItems = loader.getSubscribeRecords();
        new ArrayList<>();
    }

    // 更新数据
    public void setData(List<ScheduleRecord> schedules) {
        // This only replaces the list; the rows change once notifyDataSetChanged is called.
        dataList = schedules;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ScheduleRecord, so callers of getItem get an index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // 首次创建 item view
            holder = new ViewHolder(this);
            // Inflating with a null parent means the layout_ parameters on the layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.offline_item, (ViewGroup) null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.offline_down_item_check);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.offline_down_item);

            // The holder is stored as the tag so that recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            // 复用 item view
            holder = (ViewHolder) convertView.getTag();
        }

        // 获取当前 item 数据
        ScheduleRecord record = dataList.get(position);

        // 整行点击：打开对应的订阅或杂志
        holder.container.setOnClickListener(new DownloadItemClickListener(this, record));

        // CheckBox 勾选切换监听器
        OfflineDownCheckListener checkListener = new OfflineDownCheckListener(this, position);
        // The listener is attached after setChecked below, so binding a recycled row does not
        // run OfflineDownCheckListener or write the database.
        holder.checkBox.setOnCheckedChangeListener(null);

        // 设置标题文本
        holder.titleView.setText(record.title);

        // startTime 为 1 时勾选
        if (record.startTime == 1) {
            // Example: startTime 1 ticks the box; 0 or any other value clears it.
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(checkListener);

        return convertView;
    }
}
