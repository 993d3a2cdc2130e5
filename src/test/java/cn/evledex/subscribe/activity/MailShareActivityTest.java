package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.model.ShareInfo2;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
public class MailShareActivityTest {

	/**
	 * The share screen opens with the article's subject and text; the mail goes through the
	 * stand-in server's share-by-mail call and the screen closes with the success note.
	 */
	@Test
	public void articleIsMailedThroughTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);

		ShareInfo2 share = new ShareInfo2();
		share.title = "寒潮蓝色预警";
		share.link = "<p>明天起气温下降8到10度</p>";
		Intent intent = new Intent(app, MailShareActivity.class).putExtra("share_data", share);
		final MailShareActivity activity = Robolectric.buildActivity(MailShareActivity.class, intent).setup().get();
		assertEquals("[分享]寒潮蓝色预警", activity.subjectEdit.getText().toString());
		SignedInTestSupport.idleUntil(() -> activity.contentEdit.getText().toString().contains("明天起气温下降8到10度"));

		((EditText) activity.findViewById(R.id.recipient_edit)).setText("lina@139.com, ");
		activity.findViewById(R.id.topbar_rightTitle).performClick();
		SignedInTestSupport.idleUntil(() -> activity.isFinishing());
		assertEquals(app.getString(R.string.tip_send_success), ShadowToast.getTextOfLatestToast());
	}

	/** The 31st recipient picked after a separator is cut off with the cap note, leaving 30. */
	@Test
	public void a31stRecipientAfterASeparatorIsCutToThirty() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
		ShareInfo2 share = new ShareInfo2();
		share.title = "寒潮蓝色预警";
		Intent intent = new Intent(app, MailShareActivity.class).putExtra("share_data", share);
		MailShareActivity activity = Robolectric.buildActivity(MailShareActivity.class, intent).setup().get();
		StringBuilder thirty = new StringBuilder();
		for (int i = 1; i <= 30; i++) {
			thirty.append("u").append(i).append("@139.com,");
		}

		activity.recipientsEditor.setText(thirty + "u31@139.com,");
		assertEquals(thirty.toString(), activity.recipientsEditor.getText().toString());
		assertEquals(app.getString(R.string.mail_max_submit_tip), ShadowToast.getTextOfLatestToast());
	}

	/** The subject and text the user edited survive leaving the app and coming back. */
	@Test
	public void editsSurviveLeavingAndReturning() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
		ShareInfo2 share = new ShareInfo2();
		share.title = "寒潮蓝色预警";
		share.link = "<p>明天起气温下降8到10度</p>";
		Intent intent = new Intent(app, MailShareActivity.class).putExtra("share_data", share);
		ActivityController<MailShareActivity> controller = Robolectric.buildActivity(MailShareActivity.class, intent).setup();
		final MailShareActivity activity = controller.get();
		SignedInTestSupport.idleUntil(() -> activity.contentEdit.getText().toString().contains("明天起气温下降8到10度"));
		activity.subjectEdit.setText("降温提醒");
		activity.contentEdit.setText("记得加衣");

		controller.pause().stop().restart().start().resume();
		SubscribeSession.idle();
		assertEquals("降温提醒", activity.subjectEdit.getText().toString());
		assertEquals("记得加衣", activity.contentEdit.getText().toString());
	}
}
