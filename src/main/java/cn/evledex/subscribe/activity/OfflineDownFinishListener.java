/*
 * Finishes the offline download manager activity whenever the view this listener is attached to is
 * clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

// 点击后结束离线下载管理页
class OfflineDownFinishListener implements android.view.View.OnClickListener {

    final OfflineDownManagerActivity owner;

    OfflineDownFinishListener(OfflineDownManagerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // 退出离线下载管理页
        owner.finish();
    }
}
