/*
 * Handler for YuMailFragment that reacts to two message codes: one shows the fragment's cancel
 * dialog, and the other dismisses its progress dialog if it is showing.
 */
package cn.evledex.subscribe.fragment;

import android.os.Handler;
import android.os.Message;

class YuMailHandler extends Handler {
    final YuMailFragment fragment;

    YuMailHandler(YuMailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes are matched by their raw values 65537 and 65538; any other what value skips both
        // branches, and the base handleMessage runs in every case.
        switch (msg.what) {
            case 65537:
                fragment.showCancelDialog().show();
                break;
            case 65538:
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
