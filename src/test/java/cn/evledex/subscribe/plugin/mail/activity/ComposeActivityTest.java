package cn.evledex.subscribe.plugin.mail.activity;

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
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import mail139.mpost.MPostTestRunner;

/**
 * Sharing an article by mail through the web-service compose screen, against the stand-in server
 * (stubs/server, on 127.0.0.1:18080) reached through the app's proxy setting: the screen gets a
 * compose id, and sending answers success.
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

		MailAddressEntry to = new MailAddressEntry();
		to.name = "me";
		to.address = ACCOUNT + "@139.com";
		activity.toLayout.addItem(to, false);
		activity.findViewById(R.id.topbar_rightImg).performClick();

		waitFor(() -> activity.sendResultDialog != null && activity.sendResultDialog.isShowing());
		TextView status = (TextView) activity.sendResultDialog.findViewById(R.id.feedback_dialog_tv_status);
		assertNotNull(status);
		assertEquals("邮件发送成功", status.getText().toString());
	}

	/** A picked file gets its row (name, upload progress) under the mail; back asks before leaving. */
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
		// the upload reaches the stand-in through the app's proxy setting and succeeds
		waitFor(() -> !progress.isShown());
		assertFalse(rows.getChildAt(0).findViewById(R.id.mail_compose_attachment_status_tv).isShown());

		activity.onBackPressed();
		assertTrue(activity.exitDialog.isShowing());
		assertEquals(app.getString(R.string.dialog_msg_quit_edit),
				((TextView) activity.exitDialog.findViewById(R.id.feed_back_dialog_tv_content)).getText().toString());
	}
}
