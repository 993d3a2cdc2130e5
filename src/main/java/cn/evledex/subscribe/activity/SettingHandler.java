/*
 * Updates the settings page when it gets a message with what equal to 1, setting confirmButton and
 * infoText from string resources; any other code only reaches Handler.handleMessage.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

import cn.evledex.subscribe.R;

// 设置页的 Handler，what == 1 时在主线程更新两处文字
class SettingHandler extends Handler {
    final Setting activity;

    SettingHandler(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            activity.confirmButton.setText(R.string.setting_confirm);
            activity.infoText.setText(R.string.set_cache_clearFinsh);
        }
        super.handleMessage(message);
    }
}
