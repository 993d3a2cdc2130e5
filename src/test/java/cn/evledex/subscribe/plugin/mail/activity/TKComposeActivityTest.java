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
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import mail139.mpost.MPostTestRunner;

/**
 * Writing a new mail on the compose screen and sending it over SMTP to a GreenMail server: the
 * mail arrives with the typed recipient, subject and text.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKComposeActivityTest {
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
		NetworkState.refresh(app);
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	@Test
	public void newMailIsSentOverSmtp() throws Exception {
		Account account = AccountRepository.getInstance(app).newAccount();
		account.setEmail("user@139.com");
		account.setStoreUri("imap://PLAIN:user:secret@127.0.0.1:" + greenMail.getImap().getPort() + "/");
		account.setTransportUri("smtp://user:secret:AUTOMATIC@127.0.0.1:" + greenMail.getSmtp().getPort());
		account.save(AccountRepository.getInstance(app));

		Intent intent = new Intent(app, TKComposeActivity.class).putExtra("account", account.getUuid())
				.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
		TKComposeActivity activity = Robolectric.buildActivity(TKComposeActivity.class, intent).setup().get();

		// a typed address becomes a recipient bubble once it ends with a space
		activity.toEditor.setText("bob@example.org ");
		shadowOf(Looper.getMainLooper()).idle();
		activity.subjectEdit.setText("Lunch");
		activity.bodyEdit.setText("At noon?");
		activity.findViewById(R.id.topbar_rightImg).performClick();

		long end = System.currentTimeMillis() + 30000;
		while (greenMail.getReceivedMessages().length == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Lunch", received[0].getSubject());
		assertEquals("bob@example.org", ((InternetAddress) received[0].getAllRecipients()[0]).getAddress());
		assertTrue(GreenMailUtil.getBody(received[0]).contains("At noon?"));
		assertTrue(activity.isFinishing());
	}
}
