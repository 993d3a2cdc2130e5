package mail139.mpost.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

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

	/** A text shared to the WeChat timeline goes through the entry screen to the SDK, whose answer closes it. */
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

	/** A long thin banner image still goes out, its thumbnail at least one pixel high. */
	@Test
	public void thinBannerImageIsShared() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		File image = new File(app.getCacheDir(), "banner.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(900, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WXUtil.shareImagePath(app, image.getPath(), false);
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("WeChatShare");
		assertEquals(1, shared.size());
		assertTrue(shared.get(0).msg, shared.get(0).msg.matches("share \\d+ to chat: .*, thumb \\d+ bytes"));
	}
}
