package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.MessageReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.fragment.TKReadMailMessageFragment;
import mail139.mpost.MPostTestRunner;

/**
 * Reading a mail fetched from a GreenMail IMAP server: the screen shows its subject and body (running no script of
 * the mail's), and its attached file as a row that opens the file; headers, attachments and body scroll above the
 * buttons' bar; a picture of the body, touched, opens in a viewer that gets no read permission on its address.
 * Opened on the mail list's second mail, its previous button shows the first.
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
		assertFalse(fragment.webView.getSettings().getJavaScriptEnabled());

		MailServerRule.assertScrollsAboveButtons(activity, fragment.scrollView, activity.findViewById(R.id.btn_reply),
				fragment.subjectView, fragment.attachmentList, fragment.webView);
		MailServerRule.assertOneAttachmentOpens(activity, fragment.attachmentList, "tickets.pdf", pdf, "application/pdf");

		String picture = "content://com.android.contacts/contacts/7/photo";
		shadowOf(fragment.webView).setHitTestResult(
				ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
		fragment.webView.getWebViewClient().shouldOverrideUrlLoading(fragment.webView, picture);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(picture, viewer.getDataString());
		assertEquals(0, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	@Test
	public void openedOnTheListsSecondMailItGoesBackToTheFirst() throws Exception {
		mail.deliver("Weekly report", "All done.");
		mail.deliver("Lunch", "At noon.");
		Account account = mail.newAccount();
		final TKMailMessageListActivity list = Robolectric.buildActivity(TKMailMessageListActivity.class,
				new Intent(mail.app, TKMailMessageListActivity.class).putExtra("accountUuid", account.getUuid())).setup().get();
		waitFor(() -> list.adapter.getCount() == 2);
		list.mailList.performItemClick(null, 2, 0); // position 0 is the list's header
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		final TKReadMailMessageActivity reader = Robolectric.buildActivity(TKReadMailMessageActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> subjectAt(list, 1).equals(shownSubject(reader)));
		reader.findViewById(R.id.topbar_rightImgSecond).performClick();
		waitFor(() -> subjectAt(list, 0).equals(shownSubject(reader)));
		mail.awaitController(account);
	}

	private static String subjectAt(TKMailMessageListActivity list, int row) {
		return ((Cursor) list.adapter.getItem(row)).getString(3); // the subject column of the list's projection
	}

	private static String shownSubject(TKReadMailMessageActivity reader) {
		return String.valueOf(((TKReadMailMessageFragment) reader.getSupportFragmentManager()
				.findFragmentById(android.R.id.content)).subjectView.getText());
	}
}
