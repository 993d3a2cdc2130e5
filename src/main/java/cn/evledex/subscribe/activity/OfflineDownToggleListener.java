/*
 * Flips wifiOnlyCheck on each click, so the clicked view acts like the checkbox itself, and any
 * change listener on the box fires.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

// 点击时切换「仅WIFI下载」开关的勾选状态
class OfflineDownToggleListener implements android.view.View.OnClickListener {

    final OfflineDownManagerActivity owner;

    OfflineDownToggleListener(OfflineDownManagerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // 切换 CheckBox 的选中状态
        owner.wifiOnlyCheck.toggle();
    }
}
