/*
 * Starts the cache clear once it is confirmed. It closes updateDialog if one exists, opens a
 * loading dialog and hands that dialog to ClearCacheRunnable on a new thread, which dismisses it
 * at the end of its run.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.view.LoadingProgressDialog;

// 确认清空缓存按钮的点击监听器
// 显示"正在清除缓存"的进度对话框，并启动子线程执行清理
class ClearCacheConfirmListener implements android.view.View.OnClickListener {

    final Setting activity;

    ClearCacheConfirmListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 关闭对话框（如果存在）
        if (activity.updateDialog != null) {
            // Because of the null check, confirming still works when no update dialog was ever
            // created.
            activity.updateDialog.dismiss();
        }

        // 显示正在清除的进度对话框
        LoadingProgressDialog dialog = LoadingProgressDialog.showLoading(activity, "\u6b63\u5728\u6e05\u9664\u7f13\u5b58", "");
        // 在子线程中执行清除操作
        new Thread(new ClearCacheRunnable(this, dialog)).start();
    }
}
