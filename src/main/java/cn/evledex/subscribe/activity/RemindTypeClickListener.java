/*
 * Acts on the choice made in a reminder's option dialog: only option 0 does work, removing the
 * reminder at the stored position, calling initPush and refreshing the list. Every option then
 * closes the dialog.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.view.ListDialog;

// 提醒项操作对话框的列表项点击监听器
// 选项 0 将该提醒项从列表移除；点击后关闭对话框
class RemindTypeClickListener implements AdapterView.OnItemClickListener {

    final RemindActivity activity;
    final int position;                      // 提醒项在列表中的位置
    final ListDialog dialog;                 // 弹出的操作对话框

    RemindTypeClickListener(RemindActivity activity, int position, ListDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
            switch (which) {
                case 0:
                    // 从适配器中移除指定位置的提醒项
                    if (activity.adapter == null) {
                        // 确保适配器已初始化
                        activity.adapter = new cn.evledex.subscribe.adapter.RemindAdapter(activity);
                    }
                    // The adapter is created just above when it was null, so removeReminder never
                    // runs on a null reference.
                    activity.adapter.removeReminder(position);

                    activity.initPush();
                    // The refresh comes after initPush, so the redraw happens once both the
                    // removal and initPush have run.
                    activity.adapter.notifyDataSetChanged();
                    break;
            }

            // 点击后关闭对话框
            if (dialog != null) {
                // The null check lets this listener be built without a dialog.
                dialog.dismiss();
            }
        }
}
