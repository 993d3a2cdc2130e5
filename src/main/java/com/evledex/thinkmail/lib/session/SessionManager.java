/*
 * Keeps each account's server session going through login, device upload and logout requests.
 * reloginAll walks the stored accounts, and for each eligible one either logs in when no session
 * id is stored or uploads device information with the stored id. Replies come back through
 * LoginResponseListener, which stores the new session id and then uploads device information, and
 * through DeviceResponseListener, which may log every account out or log in again. Logout saves
 * each account, deletes its local store and announces the logout with a local broadcast.
 */
package com.evledex.thinkmail.lib.session;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.service.MailService;
import com.evledex.thinkmail.lib.util.http.DeviceRequestBody;
import com.evledex.thinkmail.lib.util.http.JsonPostRequest;
import com.evledex.thinkmail.lib.util.http.LoginRequestBody;
import com.evledex.thinkmail.lib.util.http.RequestQueueManager;
import com.evledex.thinkmail.lib.util.http.RequestUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class SessionManager {

    /**
     * 对所有的账号重新建立服务端连接，登陆.
     *
     * @param context
     */
    public static void reloginAll(Context context) {
        AccountRepository accontRepository = AccountRepository.getInstance(context);
        int flag = 0;

        Collection<Account> accounts = Arrays.asList(accontRepository.getAccounts());
        for (Account account : accounts) {
            flag = account.getFlag(accontRepository);
            // Accounts whose flag is 2 are skipped.
            if (2 == flag) {
                continue;
            }

            String hostMail = account.getEmail();
            // Accounts with no email, or whose email ends in 139.com, are not logged in again.
            if (hostMail != null && !hostMail.endsWith("139.com")) {
                autoLogin(accontRepository, account, context);
            }
        }

        // Called once after the loop, even when every account was skipped.
        MailService.actionReset(context);
    }

    /**
     * 上传设备信息.
     *
     * @param context
     * @param session
     * @param account
     * @param sid
     */
    public static void uploadDevice(Context context, AccountRepository session, Account account, String sid, boolean relogin) {
        // The service URL includes sid, the headers are built from the account's attrs, and
        // relogin goes into the request body.
        String url = RequestUtils.buildServiceUrl("http://203.0.113.10/mail/service/user", "app:userDeviceManage", sid);
        String body = DeviceRequestBody.build(account.getEmail(), context, relogin);
        // The reply goes to DeviceResponseListener, which can log every account out or start a new
        // login.
        RequestQueueManager.add(new JsonPostRequest(url, RequestUtils.buildHeaders(account.getAttrs(session)), body, new DeviceResponseListener(context, session, account), new DeviceErrorListener()));
    }

    /**
     * 传入帐号密码，登陆服务端.
     *
     * @param context
     * @param session
     * @param account
     */
    public static void login(final Context context, final AccountRepository session, final Account account, final boolean relogin) {
        // The login body is built from the account alone; relogin only travels to
        // LoginResponseListener, which passes its opposite to uploadDevice.
        String url = RequestUtils.buildUrl("http://203.0.113.10:9090/webmail", "user:login");
        String body = LoginRequestBody.build(account);
        RequestQueueManager.add(new JsonPostRequest(url, body, new LoginResponseListener(account, session, relogin, context), new LoginErrorListener()));
    }

    /**
     * 自动登陆
     *
     * @param session
     * @param account
     */
    private static void autoLogin(AccountRepository session, Account account, Context context) {
        // A null or empty stored session id leads to a full login; otherwise the stored id is
        // reused for the device upload without logging in.
        String deviceId = account.getSid(session);
        if (TextUtils.isEmpty(deviceId)) {
            login(context, session, account, true);
        } else {
            uploadDevice(context, session, account, deviceId, true);
        }
    }

    /**
     * 登出
     *
     * @param context
     * @param accountRepository
     */
    static void logout(Context context, AccountRepository accountRepository) {
        // Each account is saved before its local store is deleted, and a failed delete is ignored
        // so the remaining accounts are still processed.
        Collection<Account> accounts = Arrays.asList(accountRepository.getAccounts());
        if (accounts != null) {
            Iterator<Account> accountIterator = accounts.iterator();
            while (accountIterator.hasNext()) {
                Account account = accountIterator.next();
                accountRepository.saveAccount(account);
                try {
                    account.getLocalStore().delete();
                } catch (Exception ex) {
                }
            }
        }
        // Sent only after every account has been processed, through LocalBroadcastManager, so only
        // receivers inside this app that are registered for this action get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.evledex.thinkmail.action.logout"));
    }
}
