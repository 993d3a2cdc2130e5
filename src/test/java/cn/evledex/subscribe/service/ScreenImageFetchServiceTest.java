package cn.evledex.subscribe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.ScreenImageCache;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import mail139.mpost.MPostTestRunner;

/**
 * The start screen images: the service asks the server (a local stand-in here) for the image list,
 * downloads the images of a newer version into the cache and stops itself.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ScreenImageFetchServiceTest {

	private HttpServer server;
	private final List<String> paths = new ArrayList<String>();

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	private String start() throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] image = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				synchronized (paths) {
					paths.add(path);
				}
				byte[] body;
				if (path.equals("/subscribe/guide.do")) {
					body = ("{\"ReturnCode\":0,\"GuideV\":2,\"Imgs\":[{\"path\":\"" + base
							+ "img/one.png\"},{\"path\":\"" + base + "img/two.png\"}]}").getBytes("UTF-8");
				} else if (path.startsWith("/img/")) {
					body = image;
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return base;
	}

	@Test
	public void newerImagesAreDownloadedAndTheServiceStops() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = context;
		SharedPrefsUtil.clearPrefs("screenimage_preferences", 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentStorage.initDirs();
		ApiUrls.setBase(start());

		ServiceController<ScreenImageFetchService> controller =
				Robolectric.buildService(ScreenImageFetchService.class).create().startCommand(0, 1);
		ScreenImageFetchService service = controller.get();
		long end = System.currentTimeMillis() + 15000;
		while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue("service did not stop", shadowOf(service).isStoppedBySelf());
		assertEquals(2, ScreenImageCache.getScreenImageVersion(context));
		assertTrue(ScreenImageCache.isScreenImageCached(context, 2));
		synchronized (paths) {
			assertEquals("[/subscribe/guide.do, /img/one.png, /img/two.png]", paths.toString());
		}
		controller.destroy();
	}
}
