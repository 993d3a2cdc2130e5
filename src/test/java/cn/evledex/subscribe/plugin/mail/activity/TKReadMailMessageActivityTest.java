package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evledex.thinkmail.lib.MessageReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.fragment.TKReadMailMessageFragment;
import mail139.mpost.MPostTestRunner;

/**
 * Reading a mail fetched from a GreenMail IMAP server: the screen shows its subject and body, and its
 * attached file as a row that opens the file; headers, attachments and body scroll above the buttons' bar.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKReadMailMessageActivityTest {
	@Rule
	public final MailServerRule mail = new MailServerRule();

	@Test
	public void mailShowsSubjectBodyAndAttachment() throws Exception {
		byte[] pdf = "%PDF-1.4 tickets".getBytes("UTF-8");
		mail.deliver("Trip plan", "We leave at eight.", "tickets.pdf", pdf, "application/pdf");
		MessageReference ref = mail.syncInbox(mail.newAccount());
		Intent intent = new Intent(mail.app, TKReadMailMessageActivity.class).putExtra("messageReference", ref);
		TKReadMailMessageActivity activity = Robolectric.buildActivity(TKReadMailMessageActivity.class, intent)
				.setup().get();
		final TKReadMailMessageFragment fragment = (TKReadMailMessageFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);

		waitFor(() -> "Trip plan".equals(String.valueOf(fragment.subjectView.getText())));
		waitFor(() -> shadowOf(fragment.webView).getLastLoadDataWithBaseURL() != null
				&& shadowOf(fragment.webView).getLastLoadDataWithBaseURL().data.contains("We leave at eight."));
		assertEquals("Trip plan", fragment.subjectView.getText().toString());

		MailServerRule.assertScrollsAboveButtons(activity, fragment.scrollView, activity.findViewById(R.id.btn_reply),
				fragment.subjectView, fragment.attachmentList, fragment.webView);
		MailServerRule.assertOneAttachmentOpens(activity, fragment.attachmentList, "tickets.pdf", pdf, "application/pdf");
	}
}
