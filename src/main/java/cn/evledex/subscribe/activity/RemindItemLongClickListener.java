/*
 * Opens the delete dialog for a long-pressed reminder, passing its list position and the
 * MessageInfo's extra value to showDeleteDialog.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

// 提醒列表项长按监听器
// 获取被长按项并显示删除对话框
class RemindItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final RemindActivity activity;

    RemindItemLongClickListener(RemindActivity activity) {
        this.activity = activity;
    }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // 从适配器获取被长按项的 MessageInfo 对象
            cn.evledex.subscribe.model.MessageInfo msgInfo = (cn.evledex.subscribe.model.MessageInfo) parent.getItemAtPosition(position);

            // Passes the position together with the item's extra value.
            activity.showDeleteDialog(position, msgInfo.getExtra());

            // 消费长按事件，抬起手指时不再打开该项
            return true;
        }
}
