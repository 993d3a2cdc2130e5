package cn.evledex.subscribe.plugin.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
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

import cn.evledex.subscribe.ReadmaApplication;
import mail139.mpost.MPostTestRunner;

/**
 * The mail list of an account on a GreenMail IMAP server: opening it syncs the inbox and lists
 * the mail.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKMailMessageListActivityTest {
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
	public void openingTheListSyncsTheInbox() throws Exception {
		GreenMailUtil.sendTextEmail("user@139.com", "bob@example.org", "Weekly report", "All done.",
				greenMail.getSmtp().getServerSetup());
		Account account = AccountRepository.getInstance(app).newAccount();
		account.setEmail("user@139.com");
		account.setStoreUri("imap://PLAIN:user:secret@127.0.0.1:" + greenMail.getImap().getPort() + "/");
		account.setTransportUri("smtp://user:secret:AUTOMATIC@127.0.0.1:" + greenMail.getSmtp().getPort());
		account.save(AccountRepository.getInstance(app));

		Intent intent = new Intent(app, TKMailMessageListActivity.class).putExtra("accountUuid", account.getUuid());
		final TKMailMessageListActivity activity = Robolectric.buildActivity(TKMailMessageListActivity.class, intent)
				.setup().get();

		waitFor(() -> activity.adapter.getCount() == 1);
		assertEquals("INBOX", activity.messageReferenceAt(0).folderName);

		// let the controller finish the screen's own requests before the server goes away
		final CountDownLatch idle = new CountDownLatch(1);
		AccountController.getInstance(app).listFolders(account, false, new ControllerListener() {
			@Override
			public void commandCompleted() {
				idle.countDown();
			}
		});
		assertTrue(idle.await(30, TimeUnit.SECONDS));
	}
}
