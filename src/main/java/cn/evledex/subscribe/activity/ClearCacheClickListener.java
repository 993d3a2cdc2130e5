/*
 * Answers a tap on the clear-cache button by opening prompt dialog type 2 on the settings
 * activity, with its updateListener and fixed title, message and button text; nothing is deleted
 * here.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

// 清除缓存按钮点击监听器
// 点击时弹出确认对话框
class ClearCacheClickListener implements android.view.View.OnClickListener {

    final Setting activity;

    ClearCacheClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 弹出确认对话框，让用户确认是否清空缓存
        activity.showPromptDialog(2, activity, activity.updateListener, "\u6e05\u9664\u7f13\u5b58", "\u786e\u5b9a\u8981\u6e05\u9664\u672c\u5730\u7f13\u5b58\u5417?", "\u786e\u5b9a");
    }
}
