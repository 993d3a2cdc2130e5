package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import cn.evledex.library.context.ContextHolder;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import mail139.mpost.MPostTestRunner;
import mail139.mpost.wxapi.ShareTarget;
import mail139.mpost.wxapi.WXEntryActivity;

/**
 * A saved postcard's share sheet sends the image to a WeChat chat through the SDK and
 * opens the mail composer with the image as attachment.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ModifyPostcardActivityTest {

	private static GridView openShareSheet(ModifyPostcardActivity modify) {
		modify.findViewById(R.id.topbar_rightImg).performClick();
		return (GridView) ((LinearLayout) modify.popupWindow.getContentView()).getChildAt(0);
	}

	@Test
	public void postcardGoesToWeChatAndByMail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ContextHolder.context = app;
		File card = MyPostcardActivityTest.savedPostcard();
		ModifyPostcardActivity modify = Robolectric.buildActivity(ModifyPostcardActivity.class,
				new Intent(app, ModifyPostcardActivity.class).putExtra("filepath", card.getPath())).setup().get();

		GridView channels = openShareSheet(modify);
		assertEquals(ShareTarget.MM, channels.getAdapter().getItem(2));
		channels.performItemClick(null, 2, 2);
		Intent wx = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wx).create().get().isFinishing());
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("WeChatShare");
		assertEquals(1, shared.size());
		assertTrue(shared.get(0).msg, shared.get(0).msg.matches("share \\d+ to chat: .*, thumb \\d+ bytes"));

		channels = openShareSheet(modify);
		assertEquals(ShareTarget.MAIL, channels.getAdapter().getItem(1));
		channels.performItemClick(null, 1, 1);
		Intent mail = shadowOf(modify).getNextStartedActivity();
		assertEquals(ComposeActivity.class.getName(), mail.getComponent().getClassName());
		assertEquals(7, mail.getIntExtra("type", 0));
		assertEquals(card.getPath(), ((MailInfo) mail.getSerializableExtra("mailinfo")).shareInfo.attachmentInfo);
		card.delete();
	}
}
