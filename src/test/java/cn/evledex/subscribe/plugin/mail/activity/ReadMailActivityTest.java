package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import mail139.mpost.MPostTestRunner;

/**
 * Reading a pushed mail, opened from its bubble, through the web-service reader against the stand-in
 * server's readMail.do (127.0.0.1:18080 through the app's proxy setting): the body is fetched, shown and kept.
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
	public void bodyIsFetchedShownAndKept() throws Exception {
		MailRecordDao records = new MailRecordDao(app);
		records.clearRecords();
		ContentValues values = new ContentValues();
		values.put("mail_id", "welcome");
		values.put("message_id", "welcome");
		values.put("belong", "13800000000");
		values.put("sender", "service@139.com");
		values.put("subject", "欢迎使用");
		values.put("senddate", 1764000000000L);
		records.insert(values);

		// the reader opens from the mail's bubble in the list of pushed mails
		MailMessageActivity list = Robolectric.buildActivity(MailMessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView bubbles = (ListView) list.findViewById(R.id.mail_message_list);
		bubbles.performItemClick(bubbles.getAdapter().getView(1, null, bubbles), 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		final ReadMailActivity activity = Robolectric.buildActivity(ReadMailActivity.class, intent).setup().get();

		waitFor(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null
				&& shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("欢迎使用云邮局"));
		assertEquals("欢迎使用", activity.titleView.getText().toString());
		assertTrue(records.queryMail("welcome").content.contains("欢迎使用云邮局"));
	}
}
