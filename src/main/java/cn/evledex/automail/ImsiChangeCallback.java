/*
 * Runs the card-swap prompt check, scene 2, once the log submitted at boot after an IMSI change
 * reports success.
 */
package cn.evledex.automail;

import android.content.Context;

import cn.evledex.automail.request.callback.LogCallback;

// 手机换卡时调用的回调
class ImsiChangeCallback implements LogCallback {
    final NativeMailActivator owner;
    private final Context context;

    ImsiChangeCallback(NativeMailActivator owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onLog(boolean success, String returnCode, String msg, Object... args) {
        // When the submission fails, no check runs for this event.
        if (success) {//成功后再check
            owner.promptIfEligible(context, 2);
        }
    }

}
