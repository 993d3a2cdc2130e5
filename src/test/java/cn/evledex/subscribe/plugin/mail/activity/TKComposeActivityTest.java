package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.activity.SubscribeSession.tap;
import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.MessageReference;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.plugin.mail.fragment.TKReadMailMessageFragment;
import mail139.mpost.MPostTestRunner;

/**
 * Writing a new mail on the compose screen and sending it over SMTP to a GreenMail server: the
 * mail arrives with the typed recipient, subject and text, and is kept in the Sent folder.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKComposeActivityTest {
	@Rule
	public final MailServerRule mail = new MailServerRule();

	@Test
	public void newMailIsSentOverSmtp() throws Exception {
		NetworkState.refresh(mail.app);
		Account account = mail.newAccount();

		Intent intent = new Intent(mail.app, TKComposeActivity.class).putExtra("account", account.getUuid())
				.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
		TKComposeActivity activity = Robolectric.buildActivity(TKComposeActivity.class, intent).setup().get();
		// each address field's row says which it is, Cc and Bcc once shown
		activity.showCcBccButton.performClick();
		int[] fields = { R.id.to_layout, R.id.cc_layout, R.id.bcc_layout };
		String[] names = { "收件人：", "抄送：", "密送：" };
		for (int i = 0; i < fields.length; i++) {
			ArrayList<View> label = new ArrayList<View>();
			((View) activity.findViewById(fields[i]).getParent()).findViewsWithText(label, names[i], View.FIND_VIEWS_WITH_TEXT);
			assertTrue(names[i], label.size() == 1 && label.get(0).isShown());
		}

		// a typed address becomes a recipient bubble once it ends with a space
		activity.toEditor.setText("bob@example.org ");
		shadowOf(Looper.getMainLooper()).idle();
		activity.subjectEdit.setText("Lunch");
		activity.bodyEdit.setText("At noon?");
		activity.findViewById(R.id.topbar_rightImg).performClick();

		waitFor(() -> mail.greenMail.getReceivedMessages().length > 0);
		MimeMessage[] received = mail.greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Lunch", received[0].getSubject());
		assertEquals("bob@example.org", ((InternetAddress) received[0].getAllRecipients()[0]).getAddress());
		assertTrue(GreenMailUtil.getBody(received[0]).contains("At noon?"));
		assertTrue(activity.isFinishing());
		waitFor(() -> mail.countIn("已发送") == 1);
	}

	/**
	 * Leaving the composer and answering the question with save keeps the mail in the drafts folder; chosen in the
	 * mail list, that folder opens the draft in the composer.
	 */
	@Test
	public void leavingSavesADraftThatOpensInTheComposer() throws Exception {
		Account account = mail.newAccount();
		Intent intent = new Intent(mail.app, TKComposeActivity.class).putExtra("account", account.getUuid())
				.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
		TKComposeActivity activity = Robolectric.buildActivity(TKComposeActivity.class, intent).setup().get();
		activity.subjectEdit.setText("Half written");

		activity.findViewById(R.id.topbar_leftImg).performClick();
		activity.discardDialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> mail.countIn("草稿箱") == 1);
		assertTrue(activity.isFinishing());

		TKMailMessageListActivity list = Robolectric.buildActivity(TKMailMessageListActivity.class,
				new Intent(mail.app, TKMailMessageListActivity.class).putExtra("accountUuid", account.getUuid())).setup().get();
		list.findViewById(R.id.topbar_triangle).performClick();
		waitFor(() -> MailServerRule.folderPosition(list, "草稿箱") >= 0);
		list.folderList.performItemClick(null, MailServerRule.folderPosition(list, "草稿箱"), 0);
		waitFor(() -> list.adapter.getCount() > 0);
		list.mailList.performItemClick(null, 1, 0); // position 0 is the list's header
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals("com.evledex.thinkmail.intent.action.EDIT_DRAFT", edit.getAction());
		TKComposeActivity draft = Robolectric.buildActivity(TKComposeActivity.class, edit).setup().get();
		waitFor(() -> "Half written".equals(draft.subjectEdit.getText().toString()));
		mail.awaitController(account);
		// sent, the draft leaves the server's drafts folder too
		NetworkState.refresh(mail.app);
		draft.toEditor.setText("bob@example.org ");
		shadowOf(Looper.getMainLooper()).idle();
		tap(draft.findViewById(R.id.topbar_rightImg));
		waitFor(() -> mail.countIn("草稿箱") == 0);
	}


	@Test
	public void attachmentIsAddedRemovedAndSent() throws Exception {
		NetworkState.refresh(mail.app);
		Account account = mail.newAccount();
		File file = new File(mail.app.getCacheDir(), "notes.txt");
		Files.write(file.toPath(), "Bring the slides".getBytes("UTF-8"));

		Intent intent = new Intent(mail.app, TKComposeActivity.class).putExtra("account", account.getUuid())
				.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
		TKComposeActivity activity = Robolectric.buildActivity(TKComposeActivity.class, intent).setup().get();
		pickFile(activity, file);
		View row = activity.attachmentContainer.getChildAt(0);
		assertEquals("notes.txt", ((TextView) row.findViewById(R.id.attach_item_name)).getText().toString());
		assertEquals(Formatter.formatShortFileSize(activity, 16),
				((TextView) row.findViewById(R.id.attach_item_tv_size)).getText().toString());

		// nothing is uploaded, so no re-upload icon shows; the discard button asks, and the confirmation takes the row and the file off the mail
		assertFalse(row.findViewById(R.id.attach_item_iv_operation).isShown());
		tap(row.findViewById(R.id.attach_item_iv_discard));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
		assertEquals(0, activity.attachmentContainer.getChildCount());
		assertTrue(activity.attachmentFiles.isEmpty());

		pickFile(activity, file);
		activity.toEditor.setText("bob@example.org ");
		shadowOf(Looper.getMainLooper()).idle();
		activity.subjectEdit.setText("Slides");
		activity.findViewById(R.id.topbar_rightImg).performClick();

		waitFor(() -> mail.greenMail.getReceivedMessages().length > 0);
		MimeMultipart parts = (MimeMultipart) mail.greenMail.getReceivedMessages()[0].getContent();
		assertEquals(2, parts.getCount());
		assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
		assertEquals("Bring the slides", new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
	}

	/** The reader's forward button opens the composer with the mail's attached file, which goes out with it. */
	@Test
	public void forwardCarriesTheAttachment() throws Exception {
		NetworkState.refresh(mail.app);
		byte[] pdf = "%PDF-1.4 tickets".getBytes("UTF-8");
		mail.deliver("Trip plan", "We leave at eight.", "tickets.pdf", pdf, "application/pdf");
		MessageReference ref = mail.syncInbox(mail.newAccount());
		TKReadMailMessageActivity reader = Robolectric.buildActivity(TKReadMailMessageActivity.class,
				new Intent(mail.app, TKReadMailMessageActivity.class).putExtra("messageReference", ref)).setup().get();
		TKReadMailMessageFragment fragment = (TKReadMailMessageFragment) reader.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		waitFor(() -> fragment.attachmentList.getChildCount() == 1);

		reader.findViewById(R.id.btn_forward).performClick();
		TKComposeActivity activity = Robolectric.buildActivity(TKComposeActivity.class,
				shadowOf(reader).getNextStartedActivity()).setup().get();
		waitFor(() -> activity.attachmentContainer.getChildCount() == 1);
		activity.toEditor.setText("carol@example.org ");
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.topbar_rightImg).performClick();

		waitFor(() -> mail.greenMail.getReceivedMessagesForDomain("example.org").length > 0);
		MimeMessage sent = mail.greenMail.getReceivedMessagesForDomain("example.org")[0];
		assertEquals("Fwd: Trip plan", sent.getSubject());
		MimeMultipart parts = (MimeMultipart) sent.getContent();
		assertEquals("tickets.pdf", parts.getBodyPart(1).getFileName());
		assertArrayEquals(pdf, parts.getBodyPart(1).getInputStream().readAllBytes());
	}

	/** A reply sent from the reader names the mail it answers, so the receiver's mail keeps the two in one thread. */
	@Test
	public void replyNamesTheMailItAnswers() throws Exception {
		NetworkState.refresh(mail.app);
		mail.deliver("Weekly report", "All done.");
		MessageReference ref = mail.syncInbox(mail.newAccount());
		String answered = mail.greenMail.getReceivedMessages()[0].getMessageID();
		TKReadMailMessageActivity reader = Robolectric.buildActivity(TKReadMailMessageActivity.class,
				new Intent(mail.app, TKReadMailMessageActivity.class).putExtra("messageReference", ref)).setup().get();
		TKReadMailMessageFragment fragment = (TKReadMailMessageFragment) reader.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		waitFor(() -> "Weekly report".equals(String.valueOf(fragment.subjectView.getText())));

		tap(reader.findViewById(R.id.btn_reply));
		TKComposeActivity activity = Robolectric.buildActivity(TKComposeActivity.class,
				shadowOf(reader).getNextStartedActivity()).setup().get();
		waitFor(() -> activity.subjectEdit.getText().toString().startsWith("Re:"));
		tap(activity.findViewById(R.id.topbar_rightImg));

		waitFor(() -> mail.greenMail.getReceivedMessagesForDomain("example.org").length > 0);
		MimeMessage sent = mail.greenMail.getReceivedMessagesForDomain("example.org")[0];
		assertEquals(answered, sent.getHeader("In-Reply-To", null));
		assertEquals(answered, sent.getHeader("References", null));
	}

	/** Typed letters of a saved contact's address suggest the contact, with its name and address. */
	@Test
	public void typedLettersSuggestAContact() throws Exception {
		ContactItem lina = new ContactItem();
		lina.name = "李娜";
		lina.email = "lina@139.com";
		new MailDataManager(mail.app).saveEntries(new ArrayList<ContactItem>(Arrays.asList(lina)));
		Intent intent = new Intent(mail.app, TKComposeActivity.class).putExtra("account", mail.newAccount().getUuid())
				.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
		TKComposeActivity activity = Robolectric.buildActivity(TKComposeActivity.class, intent).setup().get();

		activity.toEditor.setText("lin");
		waitFor(() -> activity.toEditor.getAdapter().getCount() == 1);
		View row = activity.toEditor.getAdapter().getView(0, null, new FrameLayout(activity));
		assertEquals("李娜", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("lina@139.com", ((TextView) row.findViewById(R.id.email)).getText().toString());
	}

	/** Taps the add-attachment button, the gallery row of the picker, and answers the picker with the file. */
	private static void pickFile(TKComposeActivity activity, File file) {
		activity.findViewById(R.id.add_attachment_button).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_screen_dialog_list_view);
		choices.performItemClick(null, 1, 1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}
}
