package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;
import cn.evledex.subscribe.request.ApiUrls;
import mail139.mpost.MPostTestRunner;

/**
 * The postcard home fetches its template gallery from the stand-in server (stubs/server, on
 * 127.0.0.1:18080) and shows one entry per category.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class PostcardMainActivityTest {

	@After
	public void tearDown() {
		ApiUrls.setBase(ApiUrls.DEFAULT_BASE);
		PostcardMainActivity.postcardList = null;
	}

	@Test
	public void galleryComesFromTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ApiUrls.setBase("http://127.0.0.1:18080/WebService/");

		PostcardMainActivity activity = Robolectric.buildActivity(PostcardMainActivity.class).setup().get();
		// the request runs on its own thread and posts the result to the main thread
		long end = System.currentTimeMillis() + 15000;
		while (activity.adapter.getCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(2, activity.adapter.getCount());
		assertEquals("节日", ((TemplateCategory) activity.adapter.getItem(0)).name);
		assertEquals(View.GONE, activity.emptyLayout.getVisibility());
		assertFalse(activity.tipText.isShown());
	}
}
