package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.activity.SubscribeSession.hold;
import static cn.evledex.subscribe.activity.SubscribeSession.tap;
import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.evledex.thinkmail.lib.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import mail139.mpost.MPostTestRunner;

/**
 * The mail list of an account on a GreenMail IMAP server: opening it syncs the inbox and lists
 * the mail (each row's bubble with its words, attachment and unread marks, the mails left unread on the server); the search keeps the mails its text and filter match; the folder popup offers the
 * server's folders and lists the chosen one's mail, under no inbox header.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class TKMailMessageListActivityTest {
	@Rule
	public final MailServerRule mail = new MailServerRule();

	@Test
	public void listSyncsSearchesAndOpensServerFolders() throws Exception {
		mail.deliver("Weekly report", "All done.", "report.txt", "done".getBytes("UTF-8"), "text/plain");
		mail.deliver("Lunch", "At noon.", "menu.txt", "rice".getBytes("UTF-8"), "text/plain");
		mail.deliverToNewFolder("Work", "Budget", "Numbers inside.");
		Account account = mail.newAccount();

		Intent intent = new Intent(mail.app, TKMailMessageListActivity.class).putExtra("accountUuid", account.getUuid());
		final TKMailMessageListActivity activity = Robolectric.buildActivity(TKMailMessageListActivity.class, intent)
				.setup().get();
		waitFor(() -> activity.adapter.getCount() == 2);
		assertEquals("INBOX", activity.messageReferenceAt(0).folderName);
		// each row's bubble holds its words, its attachment and unread marks show, and no number beside the subject
		ListView list = (ListView) activity.findViewById(R.id.mail_message_list);
		shadowOf(list).populateItems();
		for (int i = 1; i <= 2; i++) {
			assertNotNull(list.getChildAt(i).findViewById(R.id.bubble_frame).findViewById(R.id.sender));
			View mark = list.getChildAt(i).findViewById(R.id.attachment_indicator);
			assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
			assertTrue(list.getChildAt(i).findViewById(R.id.unread_icon).isShown());
			assertFalse(list.getChildAt(i).findViewById(R.id.threadCount).isShown());
		}
		// the sync left the mails unread on the server
		assertEquals(2, mail.unreadIn("INBOX"));

		// search: a word of one mail's text keeps that mail; the subject filter then drops it
		activity.findViewById(R.id.topbar_rightImg).performClick();
		((EditText) activity.findViewById(R.id.mail_search_edittext)).setText("noon");
		waitFor(() -> activity.adapter.getCount() == 1);
		activity.findViewById(R.id.mail_search_filter_subject_button).performClick();
		waitFor(() -> activity.adapter.getCount() == 0);
		activity.findViewById(R.id.mail_search_cancel_btn).performClick();
		waitFor(() -> activity.adapter.getCount() == 2);

		// the folder popup offers the server's folder Work; choosing it lists Work's mail
		activity.findViewById(R.id.topbar_triangle).performClick();
		waitFor(() -> MailServerRule.folderPosition(activity, "Work") >= 0);
		activity.folderList.performItemClick(null, MailServerRule.folderPosition(activity, "Work"), 0);
		waitFor(() -> activity.adapter.getCount() == 1 && "Work".equals(activity.messageReferenceAt(0).folderName));
		assertEquals("Work", ((TextView) activity.findViewById(R.id.topbar_titleView)).getText().toString());
		shadowOf(list).populateItems();
		ArrayList<View> inboxWords = new ArrayList<View>();
		list.findViewsWithText(inboxWords, "收件箱", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(inboxWords.isEmpty());

		// let the controller finish the screen's own requests before the server goes away
		mail.awaitController(account);
	}

	/** A long press on a mail row starts the selection with that mail ticked; 删除 then deletes it. */
	@Test
	public void longPressSelectsAndDeletesTheMail() throws Exception {
		mail.deliver("Weekly report", "All done.");
		Account account = mail.newAccount();
		Intent intent = new Intent(mail.app, TKMailMessageListActivity.class).putExtra("accountUuid", account.getUuid());
		final TKMailMessageListActivity activity = Robolectric.buildActivity(TKMailMessageListActivity.class, intent)
				.setup().get();
		waitFor(() -> activity.adapter.getCount() == 1);
		ListView list = (ListView) activity.findViewById(R.id.mail_message_list);
		shadowOf(list).populateItems();
		hold(list.getChildAt(1));
		assertTrue(activity.adapter.isSelectionMode());
		assertEquals(1, activity.adapter.getSelectedMessages().size());
		shadowOf(list).populateItems();
		assertTrue(list.getChildAt(1).findViewById(R.id.select_ck).isShown());
		assertTrue(list.getChildAt(1).findViewById(R.id.select_ck).isSelected());

		// 删除 → 确定 in the question 删除邮件: the mail leaves the list and the server's inbox
		tap(activity, "删除");
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals("删除邮件", ((TextView) question.findViewById(R.id.tv_title)).getText().toString());
		tap(question.findViewById(R.id.btn_dialog_ok));
		mail.awaitController(account);
		waitFor(() -> activity.adapter.getCount() == 0);
		assertEquals(0, mail.countIn("INBOX"));
	}

}
