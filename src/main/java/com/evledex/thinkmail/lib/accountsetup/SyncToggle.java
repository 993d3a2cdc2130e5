/*
 * Turns sync on or off for a given sync type through one shared instance, and reports the outcome
 * to an OperationCallback: enable reports through onSet and disable through onUnset. A type of -1
 * counts as a missing argument, just like a null context, account or callback, and produces
 * RESULTCODE_EMTPY. Enabling also saves the account through AccountRepository after AppConfig is
 * updated; disabling only updates AppConfig.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.Context;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;

/**
 * 设置或取消邮箱账号同步功能
 *
 */
public class SyncToggle {

    
    private static final SyncToggle instance = new SyncToggle();

    
    private SyncToggle() {
    }

    
    /**
     * Ignores the context and always returns the one instance built when the class loads.
     */
    public static final SyncToggle getInstance(Context context) {
        return instance;
    }

    
    public void enable(Context context, Account account, int type, OperationCallback callback) {
        ResultCode code = ResultCode.RESULTCODE_SUCCESS;
        Exception ex = null;
        try {
            // With a null callback the code is set but never delivered, because the report below
            // is skipped.
            if (context == null || account == null || -1 == type || callback == null) {
                code = ResultCode.RESULTCODE_EMTPY;
            } else {
                AppConfig.enableSync(type);
                // If the save throws, AppConfig has already been switched on and the callback
                // reports RESULTCODE_EXCEPTION.
                account.save(AccountRepository.getInstance(context));
            }
        } catch (Exception ex0) {
            ex = ex0;
            code = ResultCode.RESULTCODE_EXCEPTION;
        }

        if (callback != null) {
            callback.onSet(code, account, ex);
        }
    }

    
    public void disable(Context context, Account account, int type, OperationCallback callback) {
        ResultCode code = ResultCode.RESULTCODE_SUCCESS;
        Exception ex = null;
        try {
            if (context == null || account == null || -1 == type || callback == null) {
                code = ResultCode.RESULTCODE_EMTPY;
            } else {
                // Unlike enable, the account is not saved here.
                AppConfig.disableSync(type);
            }
        } catch (Exception ex0) {
            ex = ex0;
            code = ResultCode.RESULTCODE_EXCEPTION;
        }

        if (callback != null) {
            callback.onUnset(code, account, ex);
        }
    }
}
