/*
 * Handles the client-check result for the boot and card-swap prompts. When the check succeeds with
 * no account and no client mode, it opens AlertActivity and logs an event chosen by the scene
 * number it was built with. Otherwise it may clear stored account info.
 */
package cn.evledex.automail;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evledex.automail.account.AccountManager;
import cn.evledex.automail.data.ActivationPrefs;
import cn.evledex.automail.request.callback.ClientCheckCallback;
import cn.evledex.automail.ui.activity.AlertActivity;

class DialogCallback implements ClientCheckCallback {
    final NativeMailActivator owner;
    private final int action;
    private final Context context;

    DialogCallback(NativeMailActivator owner, Context context, int action) {
        this.owner = owner;
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClientCheck(boolean isSuccess, String code, String result, boolean hasAccount, boolean isClientMode) {
        Log.d("NativeMailActivationSDK", "showConfigDialog success = " + isSuccess + "  isLogin = " + hasAccount + "  isUseEmailClient = " + isClientMode);
        // All three conditions must hold. A success while the client mode flag is set falls to the
        // else branch, which does nothing unless the code is "210".
        if (isSuccess && !hasAccount && !isClientMode) {
            ActivationPrefs.getInstance().markActivated(context);
            // The scene number maps to an event: 1 logs event 1 and 2 logs event 4. Any other
            // value logs nothing but still opens the activity.
            if (action == 1) {
                AccountManager.getInstance().logTriggerEvent(context, 1);
            } else if (action == 2) {
                AccountManager.getInstance().logTriggerEvent(context, 4);
            }
            Intent i = new Intent(context, AlertActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may come from a
            // broadcast receiver rather than an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            if (code.equals("210")) {
                ActivationPrefs.getInstance().saveAccountInfo(context, "", "", "");
                AccountManager.getInstance().syncAccountState(context);
            }
        }
    }

}
