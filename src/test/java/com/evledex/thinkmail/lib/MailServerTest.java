package com.evledex.thinkmail.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evledex.thinkmail.lib.accountsetup.AccountTaskCallback;
import com.evledex.thinkmail.lib.accountsetup.AccountTaskRunner;
import com.evledex.thinkmail.lib.accountsetup.AutoConfigurator;
import com.evledex.thinkmail.lib.accountsetup.ResultCode;
import com.evledex.thinkmail.lib.accountsetup.SetupCallback;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.RecipientType;
import com.evledex.thinkmail.lib.mail.body.MimeBodyPart;
import com.evledex.thinkmail.lib.mail.body.MultipartBody;
import com.evledex.thinkmail.lib.mail.body.TextBody;
import com.evledex.thinkmail.lib.mail.mime.MimeMessage;
import com.evledex.thinkmail.lib.mail.store.MailMessage;
import com.evledex.thinkmail.lib.mail.store.MessageMeta;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mail139.mpost.MPostTestRunner;

/**
 * The mail library against a GreenMail IMAP/SMTP server on 127.0.0.1.
 */
@RunWith(MPostTestRunner.class)
@Config(application = android.app.Application.class)
public class MailServerTest {
    private GreenMail greenMail;
    private Context context;

    @Before
    public void setUp() {
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)});
        greenMail.start();
        greenMail.setUser("user@139.com", "user", "secret");
        context = RuntimeEnvironment.getApplication();
        AppConfig.init(context);
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    private Account newAccount(String password) {
        Account account = AccountRepository.getInstance(context).newAccount();
        account.setEmail("user@139.com");
        account.setStoreUri("imap://PLAIN:user:" + password + "@127.0.0.1:" + greenMail.getImap().getPort() + "/");
        account.setTransportUri("smtp://user:" + password + ":AUTOMATIC@127.0.0.1:" + greenMail.getSmtp().getPort());
        return account;
    }

    private static class TaskResult extends AccountTaskCallback {
        final CountDownLatch done = new CountDownLatch(1);
        ResultCode code;

        @Override
        public void onCheckComplete(ResultCode errCode, Account result, Exception e) {
            code = errCode;
            done.countDown();
        }

        @Override
        public void onSetupComplete(ResultCode errCode, Account result, Exception e) {
            code = errCode;
            done.countDown();
        }

        ResultCode await() throws InterruptedException {
            assertTrue(done.await(30, TimeUnit.SECONDS));
            return code;
        }
    }

    @Test
    public void serverCheckSignsInWithTheRightPasswordOnly() throws Exception {
        TaskResult ok = new TaskResult();
        AccountTaskRunner.getInstance(context).checkServer(newAccount("secret"), ok);
        assertEquals(ResultCode.RESULTCODE_SUCCESS, ok.await());

        TaskResult refused = new TaskResult();
        AccountTaskRunner.getInstance(context).checkServer(newAccount("wrong"), refused);
        assertEquals(ResultCode.RESULTCODE_FAIL, refused.await());
    }

    @Test
    public void setupChecksTheSmtpServerAndSavesTheAccount() throws Exception {
        Account account = newAccount("secret");
        TaskResult result = new TaskResult();
        AccountTaskRunner.getInstance(context).setupAccount(context, account, result);
        assertEquals(ResultCode.RESULTCODE_SUCCESS, result.await());
        AccountRepository.getInstance(context).loadAccounts();
        Account saved = AccountRepository.getInstance(context).getAccount(account.getUuid());
        assertNotNull(saved);
        assertEquals("user@139.com", saved.getDescription());
        assertEquals(account.getStoreUri(), saved.getStoreUri());
    }

    @Test
    public void autoConfigurationGuessesTheServersOfTheDomain() {
        final Account[] configured = new Account[1];
        final ResultCode[] code = new ResultCode[1];
        AutoConfigurator.getInstance(context).configureAccount(context, "alice@example.org", "p@ss", new SetupCallback() {
            @Override
            public void onResult(ResultCode errCode, Account result, Exception e) {
                code[0] = errCode;
                configured[0] = result;
            }
        });
        assertEquals(ResultCode.RESULTCODE_SUCCESS, code[0]);
        assertTrue(configured[0].getStoreUri(), configured[0].getStoreUri().startsWith("imap+tls://PLAIN:alice:p%2540ss@imap.example.org:143"));
        assertTrue(configured[0].getTransportUri(), configured[0].getTransportUri().startsWith("smtp+tls://")
                && configured[0].getTransportUri().contains("@smtp.example.org:25"));

        AutoConfigurator.getInstance(context).configureAccount(context, "not an address", "p", new SetupCallback() {
            @Override
            public void onResult(ResultCode errCode, Account result, Exception e) {
                code[0] = errCode;
            }
        });
        assertEquals(ResultCode.RESULTCODE_INVALID, code[0]);
    }

    private static class SyncListener extends ControllerListener {
        final CountDownLatch synced = new CountDownLatch(1);
        int total = -1;
        String failure;

        @Override
        public void synchronizeMailboxFinished(Account account, String folder, int completed, int total) {
            this.total = completed;
            synced.countDown();
        }

        @Override
        public void synchronizeMailboxFailed(Account account, String folder, String message) {
            failure = message;
            synced.countDown();
        }
    }

    @Test
    public void checkMailFetchesTheInboxIntoTheLocalStore() throws Exception {
        GreenMailUtil.sendTextEmail("user@139.com", "bob@example.org", "Hello", "First line\nSecond line",
                greenMail.getSmtp().getServerSetup());
        Account account = newAccount("secret");
        account.save(AccountRepository.getInstance(context));

        SyncListener listener = new SyncListener();
        AccountController.getInstance(context).checkMail(account, "INBOX", listener, null);
        assertTrue(listener.synced.await(30, TimeUnit.SECONDS));
        assertNull(listener.failure);
        assertEquals(1, listener.total);

        MessageMeta inbox = account.getLocalStore().getFolder("INBOX");
        inbox.open(OpenMode.READ_ONLY);
        assertEquals(1, inbox.getMessageCount());
        MailMessage message = (MailMessage) inbox.getMessages(null)[0];
        assertEquals("Hello", message.getSubject());
        assertEquals("bob@example.org", message.getFrom()[0].getAddress());
        assertTrue(message.getText().startsWith("First line"));
    }

    @Test
    public void messageSentOverSmtpArrivesInTheInboxWithItsAttachment() throws Exception {
        Account account = newAccount("secret");
        account.save(AccountRepository.getInstance(context));

        MimeMessage message = new MimeMessage();
        message.setSentDate(new Date());
        message.setFrom(new EmailAddress("user@139.com", "User", ""));
        message.setRecipients(RecipientType.TO, new EmailAddress[]{new EmailAddress("user@139.com", null, "")});
        message.setSubject("Report");
        MultipartBody parts = new MultipartBody();
        parts.addBodyPart(new MimeBodyPart(new TextBody("See the file."), "text/plain"));
        MimeBodyPart file = new MimeBodyPart(new TextBody("a,b\n1,2\n"), "text/csv");
        file.addHeader("Content-Disposition", "attachment; filename=\"data.csv\"");
        parts.addBodyPart(file);
        message.setBody(parts);

        AccountController.getInstance(context).sendMessage(account, message, -1);
        assertTrue(greenMail.waitForIncomingEmail(30000, 1));

        SyncListener listener = new SyncListener();
        AccountController.getInstance(context).checkMail(account, "INBOX", listener, null);
        assertTrue(listener.synced.await(30, TimeUnit.SECONDS));
        assertNull(listener.failure);

        MessageMeta inbox = account.getLocalStore().getFolder("INBOX");
        inbox.open(OpenMode.READ_ONLY);
        MailMessage received = (MailMessage) inbox.getMessages(null)[0];
        assertEquals("Report", received.getSubject());
        assertEquals("See the file.", received.getText().trim());
        assertTrue(received.hasAttachments());
        MessageMeta outbox = account.getLocalStore().getFolder(account.getLocalFolderName());
        assertEquals(0, outbox.getMessageCount());
    }
}
