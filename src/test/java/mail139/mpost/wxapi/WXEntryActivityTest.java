package mail139.mpost.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import cn.evledex.subscribe.ReadmaApplication;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

	/** SHARE-WX: a text shared to the WeChat timeline goes through the entry screen to the SDK, whose answer closes it. */
	@Test
	public void textIsSharedToTheTimeline() {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		Activity article = Robolectric.buildActivity(Activity.class).create().get();
		WXUtil.shareText(article, "寒潮蓝色预警 http://a.example/1", true);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, started).create().get();
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("WeChatShare");
		assertEquals(1, shared.size());
		assertTrue(shared.get(0).msg, shared.get(0).msg.matches(
				"share \\d+ to timeline: text: 寒潮蓝色预警 http://a.example/1, description: .*"));
		assertTrue(entry.isFinishing());
	}
}
