package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.activity.SubscribeSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.pns.core.PushManager;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import mail139.mpost.MPostTestRunner;

/**
 * Reading a pushed mail (pushed on the tag sign-in subscribed), opened from its bubble, in the web-service
 * reader: it shows the mail's subject, the push's time and the recipient the push was for (the account's address) in its To row.
 */
@RunWith(MPostTestRunner.class)
public class ReadMailActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
	}

	@Test
	public void pushedMailShowsItsRecipient() throws Exception {
		new MailRecordDao(app).clearRecords();
		// the tag sign-in subscribes (a while after it stores the session) is the account's address
		String address = SignedInTestSupport.ACCOUNT + "@139.com";
		SignedInTestSupport.idleUntil(() -> PushManager.getInstance().deliverMessage(address, "bob@example.org\n周会改期"));
		shadowOf(Looper.getMainLooper()).idle();

		// the reader opens from the mail's bubble in the list of pushed mails
		MailMessageActivity list = Robolectric.buildActivity(MailMessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView bubbles = (ListView) list.findViewById(R.id.mail_message_list);
		tap(bubbles.getChildAt(bubbles.getChildCount() - 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a list's click comes after its pressed state
		ReadMailActivity reader = Robolectric.buildActivity(ReadMailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("周会改期", reader.titleView.getText().toString());
		assertFalse(reader.isFinishing());
		assertFalse(reader.timeView.getText().toString().isEmpty());
		TextView to = (TextView) reader.toAddressView.findViewById(R.id.receiver);
		// the bubble names the address as every bubble does, by the part before "@"; it holds the whole address
		assertEquals(SignedInTestSupport.ACCOUNT, to.getText().toString());
		assertEquals(address, ((MailAddressEntry) to.getTag()).address);
		assertTrue(to.isShown() && to.getWidth() > 0);
	}
}
