package cn.evledex.subscribe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.request.GuideRequest;
import mail139.mpost.MPostTestRunner;

/**
 * The start screen images: the list reply from the server, and the clean-up of older versions.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ScreenImageCacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Context context;
	private final List<String> results = new ArrayList<String>();
	private int finished;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = context;
		SharedPrefsUtil.clearPrefs("screenimage_preferences", 0);
	}

	private GuideResultListener listener() {
		return new GuideResultListener(context, new ShareResultListener() {
			public void onImageReady(String url, String path, Drawable drawable) {
			}

			public void onError(String url, Throwable error, int code) {
			}

			public void onFinish() {
				finished++;
			}
		}, new CompleteListener() {
			public void onResult(String result) {
				results.add(result);
			}
		});
	}

	private GuideRequest reply(String body) throws Exception {
		GuideRequest request = new GuideRequest(context, null);
		request.result = body == null ? null : new JSONObject(body);
		return request;
	}

	@Test
	public void newerVersionIsRememberedWithItsImages() throws Exception {
		listener().onFinish(reply("{\"ReturnCode\":0,\"GuideV\":3,\"Imgs\":["
				+ "{\"path\":\"http://127.0.0.1/a.jpg\"},{\"path\":\"http://127.0.0.1/b.jpg\"}]}"));
		assertEquals(3, ScreenImageCache.getScreenImageVersion(context));
		assertEquals("http://127.0.0.1/a.jpg;http://127.0.0.1/b.jpg;", ScreenImageCache.getNetUrl(context, 3));
		assertEquals("Success", results.get(0));
	}

	@Test
	public void sameVersionKeepsTheListAndAFailedReplyIsReported() throws Exception {
		ScreenImageCache.setScreenImageVersion(context, 3);
		listener().onFinish(reply("{\"ReturnCode\":0,\"GuideV\":3,\"Imgs\":[{\"path\":\"http://127.0.0.1/c.jpg\"}]}"));
		assertEquals("", ScreenImageCache.getNetUrl(context, 3));
		// nothing to download: the observer is told it is done
		assertEquals(1, finished);

		listener().onFinish(reply("{\"ReturnCode\":\"105\"}"));
		listener().onFinish(reply(null));
		assertEquals("[Success, Failed, Failed]", results.toString());
		assertEquals(3, ScreenImageCache.getScreenImageVersion(context));
	}

	private String file(String name) throws Exception {
		File f = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(1);
		out.close();
		return f.getPath();
	}

	@Test
	public void cleanerDropsOlderImagesOnlyWhenCurrentIsComplete() throws Exception {
		String shared = file("shared.jpg");
		String old = file("old.jpg");
		String current = file("current.jpg");
		ScreenImageCache.saveNetUrl(context, "u1;u2;", 1);
		ScreenImageCache.appendLocalUrl(context, old, 1);
		ScreenImageCache.appendLocalUrl(context, shared, 1);
		ScreenImageCache.setScreenImageVersion(context, 2);
		ScreenImageCache.saveNetUrl(context, "u2;u3;", 2);
		ScreenImageCache.appendLocalUrl(context, shared, 2);

		new ImageCacheCleaner(context).run();
		assertTrue("current version not complete yet", new File(old).exists());

		ScreenImageCache.appendLocalUrl(context, current, 2);
		new ImageCacheCleaner(context).run();
		assertFalse(new File(old).exists());
		assertTrue(new File(shared).exists());
		assertTrue(new File(current).exists());
		assertEquals("", ScreenImageCache.getLocalUrl(context, 1));
		assertEquals("", ScreenImageCache.getNetUrl(context, 1));
	}
}
