package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.evledex.thinkmail.lib.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

/**
 * The mail list of an account on a GreenMail IMAP server: opening it syncs the inbox and lists
 * the mail.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKMailMessageListActivityTest {
	@Rule
	public final MailServerRule mail = new MailServerRule();

	@Test
	public void openingTheListSyncsTheInbox() throws Exception {
		mail.deliver("Weekly report", "All done.");
		Account account = mail.newAccount();

		Intent intent = new Intent(mail.app, TKMailMessageListActivity.class).putExtra("accountUuid", account.getUuid());
		final TKMailMessageListActivity activity = Robolectric.buildActivity(TKMailMessageListActivity.class, intent)
				.setup().get();

		waitFor(() -> activity.adapter.getCount() == 1);
		assertEquals("INBOX", activity.messageReferenceAt(0).folderName);

		// let the controller finish the screen's own requests before the server goes away
		mail.awaitController(account);
	}
}
