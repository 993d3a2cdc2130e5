/*
 * Handles the client-check result for the activation check: on success with no account it marks
 * the device activated, logs a trigger event and shows the setup notification; otherwise it may
 * reset stored account info.
 */
package cn.evledex.automail;

import android.content.Context;

import cn.evledex.automail.account.AccountManager;
import cn.evledex.automail.data.ActivationPrefs;
import cn.evledex.automail.request.callback.ClientCheckCallback;

class ConfirmCallback implements ClientCheckCallback {
    final NativeMailActivator owner;
    private final Context context;

    ConfirmCallback(NativeMailActivator owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClientCheck(boolean isSuccess, String code, String result, boolean hasAccount, boolean isClientMode) {
        // Marking activated first makes later checks in NativeMailActivator stop at their
        // isActivated test.
        if (isSuccess && !hasAccount) {
            ActivationPrefs.getInstance().markActivated(context);
            AccountManager.getInstance().logTriggerEvent(context, 2);
            owner.showNotification(context);
        } else {
            // For code "210" the stored account fields are blanked before the account state is
            // synced again.
            if (code.equals("210")) {
                ActivationPrefs.getInstance().saveAccountInfo(context, "", "", "");
                AccountManager.getInstance().syncAccountState(context);
            }
        }
    }
}
