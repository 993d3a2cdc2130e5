/*
 * Runs the card-swap prompt check, scene 2, once the log submitted after a SIM-state IMSI change
 * reports success.
 */
package cn.evledex.automail;

import android.content.Context;

import cn.evledex.automail.request.callback.LogCallback;

class SimSwapCallback implements LogCallback {
    final NativeMailActivator owner;
    private final Context context;

    SimSwapCallback(NativeMailActivator owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onLog(boolean success, String returnCode, String msg, Object... args) {
        // A failed submission ends here, and no prompt check follows.
        if (success) {//成功后再check
            //手机换卡，新卡进行的check！
            owner.promptIfEligible(context, 2);
        }
    }
}
