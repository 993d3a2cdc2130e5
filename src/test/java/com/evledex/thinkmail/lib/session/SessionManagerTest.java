package com.evledex.thinkmail.lib.session;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

/**
 * The web-mail session against the stand-in server (stubs/server, on 127.0.0.1:18080), its fixed
 * address reached through the system proxy, as a device's proxy setting does.
 */
@RunWith(MPostTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionManagerTest {

    private final String proxyHost = System.getProperty("http.proxyHost");
    private final String proxyPort = System.getProperty("http.proxyPort");

    /** Puts back the proxy the build set (the later tests' app reaches the stand-in through it). */
    @After
    public void tearDown() {
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    @Test
    public void loginStoresTheSessionOfTheAccount() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18080");
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context);
        AccountRepository repository = AccountRepository.getInstance(context);
        Account account = repository.newAccount();
        account.setEmail("13800000000@139.com");
        account.setStoreUri("imap://PLAIN:13800000000:test1234@127.0.0.1:143/");

        SessionManager.login(context, repository, account, false);
        for (int i = 0; i < 200 && TextUtils.isEmpty(account.getSid(repository)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(TextUtils.isEmpty(account.getSid(repository)));
        assertFalse(TextUtils.isEmpty(account.getAttrs(repository)));
    }
}
