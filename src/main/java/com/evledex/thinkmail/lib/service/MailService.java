package com.evledex.thinkmail.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.controller.AccountController;

/**
 * Background mail checks. A reset checks the inbox of every account again.
 */
public class MailService extends Service {
    public static final String ACTION_RESET = "com.evledex.thinkmail.intent.action.MAIL_SERVICE_RESET";

    public static void actionReset(Context context) {
        Intent intent = new Intent(context, MailService.class);
        intent.setAction(ACTION_RESET);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RESET.equals(intent.getAction())) {
            AccountController controller = AccountController.getInstance(this);
            for (Account account : AccountRepository.getInstance(this).getAccounts()) {
                controller.checkMail(account, "INBOX", null, null);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
