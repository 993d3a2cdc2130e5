package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static cn.evledex.subscribe.activity.SubscribeSession.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evledex.thinkmail.lib.MessageReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import mail139.mpost.MPostTestRunner;

/**
 * The activity-based reader on a mail synced from a GreenMail IMAP server: it shows the subject and body (running
 * no script of the mail's),
 * the attached file as a row that opens the file, headers, attachments and body scroll above the buttons' bar, and the
 * top bar's right image opens the more dialog.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKReadMailMessageActivity2Test {
	@Rule
	public final MailServerRule mail = new MailServerRule();

	@Test
	public void mailShowsAttachmentOpensAndMoreOpens() throws Exception {
		byte[] pdf = "%PDF-1.4 tickets".getBytes("UTF-8");
		mail.deliver("Trip plan", "We leave at eight.", "tickets.pdf", pdf, "application/pdf");
		MessageReference ref = mail.syncInbox(mail.newAccount());

		Intent intent = new Intent(mail.app, TKReadMailMessageActivity2.class).putExtra("messageReference", ref);
		final TKReadMailMessageActivity2 activity = Robolectric.buildActivity(TKReadMailMessageActivity2.class, intent)
				.setup().get();
		waitFor(() -> "Trip plan".equals(String.valueOf(activity.subjectView.getText())));
		waitFor(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null
				&& shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("We leave at eight."));
		assertFalse(activity.webView.getSettings().getJavaScriptEnabled());

		MailServerRule.assertScrollsAboveButtons(activity, activity.scrollView, activity.findViewById(R.id.button_reply),
				activity.subjectView, activity.attachList, activity.webView);
		MailServerRule.assertOneAttachmentOpens(activity, activity.attachList, "tickets.pdf", pdf, "application/pdf");

		activity.findViewById(R.id.topbar_rightImg).performClick();
		assertTrue(ShadowDialog.getLatestDialog() == activity.moreDialog && activity.moreDialog.isShowing());
	}

	/** Opened on a mail the server no longer holds, the bar's forward button leaves the reader open. */
	@Test
	public void forwardOnAMailThatFailedToLoadIsHarmless() throws Exception {
		mail.deliver("Trip plan", "We leave at eight.");
		MessageReference ref = mail.syncInbox(mail.newAccount());
		ref.uid = ref.uid + "9";
		Intent intent = new Intent(mail.app, TKReadMailMessageActivity2.class).putExtra("messageReference", ref);
		final TKReadMailMessageActivity2 activity = Robolectric.buildActivity(TKReadMailMessageActivity2.class, intent)
				.setup().get();
		waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
		tap(activity.findViewById(R.id.button_forward));
		assertNull(activity.message);
		assertFalse(activity.isFinishing());
	}
}
