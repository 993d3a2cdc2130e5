package cn.evledex.subscribe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.sina.weibo.net.WeiboException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.activity.SmsShareActivity;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import mail139.mpost.MPostTestRunner;
import mail139.mpost.wxapi.ShareTarget;

/**
 * Share texts, the share channels (SMS, mail) and the Sina Weibo authorization state.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ShareUtilsTest {

	private Activity activity;

	@Before
	public void setUp() {
		ReadmaApplication.appContext = RuntimeEnvironment.getApplication();
		SharedPrefsUtil.clearPrefs("token", Context.MODE_PRIVATE);
		activity = Robolectric.buildActivity(Activity.class).create().get();
	}

	@Test
	public void textsFallBackToTheAppLinkAndWeiboTextIsCut() {
		assertEquals("[标题] 链接: http://a.example/1 分享自云邮局APP",
				ShareUtils.buildLinkText("标题", "http://a.example/1"));
		assertEquals("[标题] 链接: http://mpost.mail.example/ 分享自云邮局APP",
				ShareUtils.buildLinkText("标题", null));
		assertEquals("标题\nhttp://mpost.mail.example/", ShareUtils.buildShareTextWithLink("标题", ""));
		assertEquals("[标题] 来源", ShareUtils.buildTextWithSummary("标题", "来源", null));
		StringBuilder longTitle = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			longTitle.append('字');
		}
		String weibo = ShareUtils.buildTextWithSummary(longTitle.toString(), "来源", "作者");
		assertEquals(140, weibo.length());
		assertTrue(weibo.endsWith("..."));
		assertEquals("第一段 第二段", ShareUtils.plainText("<p>第一段 <b>第二段</b></p>"));
	}

	@Test
	public void smsShareOpensTheSmsScreenWithTheText() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		ShareInfo2 info = new ShareInfo2();
		info.title = "标题";
		info.smsContent = "短信内容";
		ShareUtils.shareByChannel(activity, ShareTarget.SMS, info, 5);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SmsShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("短信内容", started.getStringExtra("share_data"));
	}

	@Test
	public void smsShareNeedsASimCard() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		ShareInfo2 info = new ShareInfo2();
		info.smsContent = "短信内容";
		ShareUtils.shareByChannel(activity, ShareTarget.SMS, info, 5);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void postcardMailCarriesTheImageAsAttachment() {
		ShareInfo2 info = new ShareInfo2();
		info.title = "明信片";
		info.type = "wx_image_path";
		info.filePath = "/sdcard/dcim/postcard/card.jpg";
		ShareUtils.shareByChannel(activity, ShareTarget.MAIL, info, 7);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComposeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("type", 0));
		MailInfo mail = (MailInfo) started.getSerializableExtra("mailinfo");
		assertNotNull(mail);
		assertEquals("明信片", mail.shareInfo.subject);
		assertEquals("/sdcard/dcim/postcard/card.jpg", mail.shareInfo.attachmentInfo);
	}

	@Test
	public void articleMailGoesAsArticleShare() {
		ShareInfo2 info = new ShareInfo2();
		info.title = "文章";
		info.content = "正文";
		ShareUtils.shareByChannelWithContent(activity, ShareTarget.MAIL, info, 7, null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(5, started.getIntExtra("type", 0));
		assertEquals("正文", ((MailInfo) started.getSerializableExtra("mailinfo")).shareInfo.content);
	}

	@Test
	public void sinaTokenExpiresAndIsCleared() throws Exception {
		assertFalse(ShareUtils.isSinaLoggedIn(activity));
		ShareUtils.saveSinaToken("tok", "3600");
		assertTrue(ShareUtils.isSinaLoggedIn(activity));
		ShareUtils.saveSinaToken("tok", "-10");
		assertFalse(ShareUtils.isSinaLoggedIn(activity));

		ShareUtils.saveSinaToken("tok", "3600");
		SharedPreferences bound = SharedPrefsUtil.getPrefs("bound", Context.MODE_PRIVATE);
		bound.edit().putInt("sinaWeibo", 1).commit();
		ShareUtils.clearSinaToken(activity, bound);
		assertFalse(ShareUtils.isSinaLoggedIn(activity));
		assertEquals(0, bound.getInt("sinaWeibo", -1));
	}

	@Test
	public void weiboPostNeedsAToken() {
		try {
			ShareUtils.postToWeibo(activity, "内容", null, null, null);
			fail("posted without a token");
		} catch (WeiboException expected) {
			assertEquals("新浪微博未授权", expected.getMessage());
		}
	}
}
