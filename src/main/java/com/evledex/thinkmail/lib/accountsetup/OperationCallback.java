package com.evledex.thinkmail.lib.accountsetup;

import com.evledex.thinkmail.lib.Account;

/**
 * 操作回调
 *
 */
public class OperationCallback {

    /**
     * 同步设置回调
     *
     * @param code
     * @param account
     * @param ex
     */
    public void onSet(ResultCode code, Account account, Exception ex) {
    }

    /**
     * 取消同步设置回调
     *
     * @param code
     * @param account
     * @param ex
     */
    public void onUnset(ResultCode code, Account account, Exception ex) {
    }
}
