/*
 * Handles a tap on a reminder. It reads the MessageInfo at the position, has the RemindAdapter
 * dismiss that entry, calls initPush on the activity and then navigates by the message's type and
 * column id.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.MessageInfo;

// 提醒列表项点击监听器
// 更新 adapter 中对应项的状态，然后跳转到对应页面
class RemindItemClickListener implements AdapterView.OnItemClickListener {

    final RemindActivity activity;

    RemindItemClickListener(RemindActivity activity) {
        this.activity = activity;
    }

        @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // 获取被点击项的 MessageInfo
            cn.evledex.subscribe.adapter.RemindAdapter adapter = (cn.evledex.subscribe.adapter.RemindAdapter) adapterView.getAdapter();
            MessageInfo msg = (MessageInfo) adapterView.getItemAtPosition(position);

            // The message is read before dismissReminder, so navigation still uses the tapped
            // item's type and column id.
            adapter.dismissReminder(position);

            activity.initPush();

            // 根据消息类型跳转到对应页面
            activity.jumpToPage(msg.getType(), msg.getColumnId());
        }
}
