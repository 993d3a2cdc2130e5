/*
 * Handler for the connect screen. One message code shows the canceling dialog and another
 * dismisses the progress dialog; any other code only reaches the base handler.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

class FromConnectHandler extends Handler {
    final FromConnectActivity activity;

    FromConnectHandler(FromConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65537:
                this.activity.showCancelingDialog().show();
                break;
            case 65538:
                // The guard makes this message do nothing if it arrives before the dialog exists
                // or after the dialog has closed.
                if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
                    this.activity.progressDialog.dismiss();
                break;
        }
        super.handleMessage(msg);
    }
}
