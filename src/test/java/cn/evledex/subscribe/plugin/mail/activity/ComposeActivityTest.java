package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.activity.SubscribeSession.tap;
import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.pns.core.PushManager;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.SignInTest;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import mail139.mpost.MPostTestRunner;

/**
 * Sharing an article by mail through the web-service compose screen, against the stand-in server
 * (stubs/server, on 127.0.0.1:18080) reached through the app's proxy setting: the screen gets a
 * compose id, and sending answers success; a reply from the web-mail reader goes to the mail's sender.
 */
@RunWith(MPostTestRunner.class)
public class ComposeActivityTest {
	private static final String ACCOUNT = "13800000000";

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
	}

	@Test
	public void sharedArticleIsSentByMail() throws Exception {
		ShareInfo2 share = new ShareInfo2();
		share.title = "寒潮蓝色预警";
		share.content = "明天起气温下降8到10度";
		MailInfo mailInfo = new MailInfo();
		mailInfo.shareInfo = share;
		Intent intent = new Intent(app, ComposeActivity.class).putExtra("mailinfo", mailInfo).putExtra("type", 5);
		final ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();

		waitFor(() -> activity.mailId != null);
		assertEquals("[分享]寒潮蓝色预警", activity.subjectEdit.getText().toString());
		assertEquals("明天起气温下降8到10度", activity.contentEdit.getText().toString().trim());

		// the recipient is typed and ended with a space, which makes it "13800000000 <13800000000@139.com>"
		activity.toEditor.setText(ACCOUNT + "@139.com ");
		assertEquals(ACCOUNT + " <" + ACCOUNT + "@139.com>", activity.toLayout.getItems().get(0).address);
		activity.findViewById(R.id.topbar_rightImg).performClick();

		waitFor(() -> activity.sendResultDialog != null && activity.sendResultDialog.isShowing());
		TextView status = (TextView) activity.sendResultDialog.findViewById(R.id.feedback_dialog_tv_status);
		assertNotNull(status);
		assertEquals("邮件发送成功", status.getText().toString());
		JSONObject received = lastStandInMail();
		assertEquals("inbox", received.getString("folder"));
		assertEquals("[分享]寒潮蓝色预警", received.getString("subject"));
	}

	/** Semicolons of a shared article, in its text and its escaped characters, go out with the mail. */
	@Test
	public void sharedArticleKeepsItsSemicolons() throws Exception {
		ShareInfo2 share = new ShareInfo2();
		share.title = "寒潮蓝色预警";
		share.content = "降温8度; 风力5级 & 阵雨";
		MailInfo mailInfo = new MailInfo();
		mailInfo.shareInfo = share;
		Intent intent = new Intent(app, ComposeActivity.class).putExtra("mailinfo", mailInfo).putExtra("type", 5);
		final ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
		waitFor(() -> activity.mailId != null);
		activity.toEditor.setText(ACCOUNT + "@139.com ");
		tap(activity.findViewById(R.id.topbar_rightImg));

		waitFor(() -> activity.sendResultDialog != null && activity.sendResultDialog.isShowing());
		String content = lastStandInMail().getString("content");
		assertTrue(content, content.contains("降温8度; 风力5级 &amp; 阵雨"));
	}

	/** The newest mail the stand-in keeps in the account's mailbox (a sent copy, or a received one). */
	private static JSONObject lastStandInMail() throws Exception {
		JSONArray box = SignInTest.standinState().getJSONObject("mailbox").getJSONArray(ACCOUNT);
		return box.getJSONObject(box.length() - 1);
	}

	/** Reply from the web-mail reader to a pushed mail (on the tag sign-in subscribed, mail push on): it goes to the mail's sender. */
	@Test
	public void replyToPushedMailGoesToItsSender() throws Exception {
		new MailRecordDao(app).clearRecords();
		for (String tag : app.getSharedPreferences("pns_stub", Context.MODE_PRIVATE).getStringSet("tags", null)) {
			PushManager.getInstance().deliverMessage(tag, "bob@example.org\n周会改期");
		}
		shadowOf(Looper.getMainLooper()).idle();
		MailMessageActivity list = Robolectric.buildActivity(MailMessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView bubbles = (ListView) list.findViewById(R.id.mail_message_list);
		int last = bubbles.getCount() - 1;
		bubbles.performItemClick(bubbles.getAdapter().getView(last, null, bubbles), last, last);
		ReadMailActivity reader = Robolectric.buildActivity(ReadMailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		reader.findViewById(R.id.topbar_rightImg).performClick();
		reader.moreDialog.findViewById(R.id.reply_this_btn).performClick();

		final ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
		waitFor(() -> activity.mailId != null);
		assertEquals(1, activity.toLayout.getItems().size());
		assertEquals("bob@example.org", activity.toLayout.getItems().get(0).address);
		activity.findViewById(R.id.topbar_rightImg).performClick();
		waitFor(() -> activity.sendResultDialog != null && activity.sendResultDialog.isShowing());
		JSONObject sent = lastStandInMail();
		assertEquals("sent", sent.getString("folder"));
		assertEquals("Re:周会改期", sent.getString("subject"));
		assertEquals("bob@example.org", sent.getString("to"));
	}

	/** A picked file gets its row (name, upload progress) under the mail, its delete icon takes it off; back asks before leaving. */
	@Test
	public void pickedFileGetsAnAttachmentRow() throws Exception {
		File file = new File(app.getCacheDir(), "plan.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("week plan".getBytes("UTF-8"));
		out.close();
		MailInfo mailInfo = new MailInfo();
		mailInfo.shareInfo = new ShareInfo2();
		Intent intent = new Intent(app, ComposeActivity.class).putExtra("mailinfo", mailInfo).putExtra("type", 5);
		final ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
		waitFor(() -> activity.mailId != null);

		activity.findViewById(R.id.compose_add_attachment_btn).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.compose_attachment_lyt);
		assertEquals(1, rows.getChildCount());
		assertEquals("plan.txt", ((TextView) rows.getChildAt(0).findViewById(R.id.mail_compose_participant_name)).getText().toString());
		final View progress = rows.getChildAt(0).findViewById(R.id.mail_compose_attachment_progressbar);
		assertTrue(progress.isShown());
		// the upload reaches the stand-in through the app's proxy setting and succeeds, byte for byte
		waitFor(() -> !progress.isShown());
		JSONObject files = SignInTest.standinState().getJSONObject("composes").getJSONObject(activity.mailId)
				.getJSONObject("files");
		assertEquals(9, files.getJSONObject(files.keys().next()).getInt("fileSize"));
		assertFalse(rows.getChildAt(0).findViewById(R.id.mail_compose_attachment_status_tv).isShown());
		// the row's delete icon asks in a dialog box of its own, and 确定 takes the attachment off the mail
		tap(rows.getChildAt(0).findViewById(R.id.mail_compose_attachment_delete_iv));
		assertTrue(activity.tipDialog.getWindow().isFloating());
		tap(activity.tipDialog.findViewById(R.id.ok));
		assertEquals(0, rows.getChildCount());

		activity.onBackPressed();
		assertTrue(activity.exitDialog.isShowing());
		assertEquals(app.getString(R.string.dialog_msg_quit_edit),
				((TextView) activity.exitDialog.findViewById(R.id.feed_back_dialog_tv_content)).getText().toString());
	}
}
