package cn.evledex.subscribe.plugin.mail.activity;

import static cn.evledex.subscribe.plugin.mail.activity.MailServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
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
}
