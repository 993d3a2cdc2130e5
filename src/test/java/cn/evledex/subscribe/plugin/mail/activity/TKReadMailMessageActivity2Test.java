package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.MessageReference;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.store.MessageMeta;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.R;
import mail139.mpost.MPostTestRunner;

/**
 * The activity-based reader on a mail synced from a GreenMail IMAP server: it shows the subject and body,
 * and the top bar's right image opens the more dialog.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKReadMailMessageActivity2Test {
	private GreenMail greenMail;
	private Application app;

	@Before
	public void setUp() {
		greenMail = new GreenMail(new ServerSetup[] {
				new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		greenMail.start();
		greenMail.setUser("user@139.com", "user", "secret");
		app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		AppConfig.init(app);
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	@Test
	public void mailShowsAndMoreOpens() throws Exception {
		GreenMailUtil.sendTextEmail("user@139.com", "bob@example.org", "Trip plan", "We leave at eight.",
				greenMail.getSmtp().getServerSetup());
		Account account = AccountRepository.getInstance(app).newAccount();
		account.setEmail("user@139.com");
		account.setStoreUri("imap://PLAIN:user:secret@127.0.0.1:" + greenMail.getImap().getPort() + "/");
		account.setTransportUri("smtp://user:secret:AUTOMATIC@127.0.0.1:" + greenMail.getSmtp().getPort());
		account.save(AccountRepository.getInstance(app));
		final CountDownLatch synced = new CountDownLatch(1);
		AccountController.getInstance(app).checkMail(account, "INBOX", new ControllerListener() {
			@Override
			public void synchronizeMailboxFinished(Account a, String folder, int completed, int total) {
				synced.countDown();
			}
		}, null);
		assertTrue(synced.await(30, TimeUnit.SECONDS));
		MessageMeta inbox = account.getLocalStore().getFolder("INBOX");
		inbox.open(OpenMode.READ_ONLY);
		MessageReference ref = new MessageReference();
		ref.accountUuid = account.getUuid();
		ref.folderName = "INBOX";
		ref.uid = inbox.getMessages(null)[0].getUid();

		Intent intent = new Intent(app, TKReadMailMessageActivity2.class).putExtra("messageReference", ref);
		final TKReadMailMessageActivity2 activity = Robolectric.buildActivity(TKReadMailMessageActivity2.class, intent)
				.setup().get();
		waitFor(() -> "Trip plan".equals(String.valueOf(activity.subjectView.getText())));
		waitFor(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null
				&& shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("We leave at eight."));

		activity.findViewById(R.id.topbar_rightImg).performClick();
		assertTrue(ShadowDialog.getLatestDialog() == activity.moreDialog && activity.moreDialog.isShowing());
	}
}
