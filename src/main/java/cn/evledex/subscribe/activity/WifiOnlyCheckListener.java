/*
 * Stores the "wifiOnly" flag in settingsPrefs each time the checkbox changes, writing exactly the
 * new checked state.
 */
package cn.evledex.subscribe.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

// 「仅WIFI下载」开关的状态变化监听器
// 将选中状态写入 SharedPreferences
class WifiOnlyCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final OfflineDownManagerActivity owner;

    WifiOnlyCheckListener(OfflineDownManagerActivity owner) {
        this.owner = owner;
    }

    /**
     * commit() writes before it returns, so the stored value matches the box by the time this
     * callback ends; OfflineDownToggleListener's toggle() also triggers this path.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 写入 "wifiOnly" key
        SharedPreferences.Editor editor = owner.settingsPrefs.edit();

        if (isChecked) {
            // 开关打开：只允许 WIFI 下载
            editor.putBoolean("wifiOnly", true);
        } else {
            // 开关关闭
            editor.putBoolean("wifiOnly", false);
        }

        // 提交写入
        editor.commit();
    }
}
