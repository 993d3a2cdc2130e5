/*
 * Handler that, on message code 1, stores 1 under "sinaWeibo" through the activity's preferences
 * editor and switches the bind button to its unbind state. Any other code goes only to the base
 * handler.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

class SinaBindHandler extends Handler {
    final AccountManagerActivity activity;

    SinaBindHandler(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // commit writes the value at once, on the thread this handler runs on, before the
            // button is updated.
            this.activity.editor.putInt("sinaWeibo", 1).commit();
            this.activity.showUnbindState(this.activity.bindButton);
        }
        super.handleMessage(msg);
    }
}
