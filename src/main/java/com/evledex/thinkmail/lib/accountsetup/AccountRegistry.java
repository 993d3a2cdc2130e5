/*
 * Registers and removes mail accounts through one shared instance, and reports every outcome
 * through an ActionCallback instead of return values or thrown exceptions. Adding an account
 * checks that MailUtils knows its email, saves the account, clears its personal contacts and
 * recipient history, hands it to AccountController and then calls Account.refreshAll on the
 * repository. Deleting clears the same two contact stores and then removes the stored account. Any
 * exception in either flow is caught and reported as RESULTCODE_EXCEPTION with the exception
 * attached.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.Context;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.commonutil.MailUtils;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.provider.PersonalContactProvider;
import com.evledex.thinkmail.lib.provider.RecipientHistoryProvider;

/**
 * 添加已有邮箱账号
 *
 */
public class AccountRegistry {

    
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AccountRegistry instance = new AccountRegistry();

    
    private AccountRegistry() {
    }

    
    /**
     * The context argument is not used; each call returns the same instance.
     */
    public static final AccountRegistry getInstance(Context context) {
        return instance;
    }

    
    /**
     * A null context, account or callback yields RESULTCODE_EMTPY. With a null callback nothing is
     * reported at all, so callers only learn the result through a non-null callback.
     */
    public void addAccount(Context context, Account account, ActionCallback actionCallback) {
        Exception ex = null;
        ResultCode code = ResultCode.RESULTCODE_SUCCESS;

        try {
            if (context == null || account == null || actionCallback == null) {
                code = ResultCode.RESULTCODE_EMTPY;
            } else {
                // Only an email that MailUtils already knows is accepted; otherwise the callback
                // receives RESULTCODE_NOT_EXIST and a null account.
                if (!MailUtils.isAccountExists(context, account.getEmail())) {
                    code = ResultCode.RESULTCODE_NOT_EXIST;
                    account = null;
                } else {

                    AccountRepository.getInstance(context).saveAccount(account);

                    // 清空该账号的联系人数据
                    if (context != null && account != null) {
                        // Failures while clearing old contact data are swallowed, so the account
                        // still reaches AccountController and the refresh.
                        try {
                            PersonalContactProvider.getInstance(context).deleteByAccount(account.getUuid());
                            RecipientHistoryProvider.getInstance(context).deleteByAccount(account.getUuid());
                        } catch (Exception ex0) {
                        }
                    }
                    // AccountController is obtained through the application-wide context holder,
                    // not through the context passed in.
                    AppConfig.AppContextHolder contextHolder = AppConfig.AppContextHolder.getInstance();
                    AccountController accountController = AccountController.getInstance(contextHolder);
                    accountController.addAccount(context, account);
                    Account.refreshAll(AccountRepository.getInstance(context));
                }
            }
        } catch (Exception ex0) {
            ex = ex0;
            code = ResultCode.RESULTCODE_EXCEPTION;
        }

        if (actionCallback != null) {
            actionCallback.onResult(code, account, ex);
        }
    }

    /**
     * 注销邮箱账号: clears its contacts and removes it from the stored accounts.
     */
    public void deleteAccount(Context context, Account account, ActionCallback actionCallback) {
        Exception ex = null;
        ResultCode code = ResultCode.RESULTCODE_SUCCESS;

        try {
            if (context == null || account == null || actionCallback == null) {
                code = ResultCode.RESULTCODE_EMTPY;
            } else {
                // Contacts are cleared before the account is deleted, so if either contact delete
                // throws, the account stays stored and the callback gets RESULTCODE_EXCEPTION.
                PersonalContactProvider.getInstance(context).deleteByAccount(account.getUuid());
                RecipientHistoryProvider.getInstance(context).deleteByAccount(account.getUuid());
                AccountRepository.getInstance(context).deleteAccount(account);
            }
        } catch (Exception ex0) {
            ex = ex0;
            code = ResultCode.RESULTCODE_EXCEPTION;
        }

        if (actionCallback != null) {
            actionCallback.onResult(code, account, ex);
        }
    }
}
