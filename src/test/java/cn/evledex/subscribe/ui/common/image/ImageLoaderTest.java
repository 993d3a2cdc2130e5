package cn.evledex.subscribe.ui.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

	private HttpServer server;
	private int requests;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	private String serveImage() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				requests++;
				if (!exchange.getRequestURI().getPath().equals("/cover.png")) {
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
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void awaitCallbacks(List<String> calls, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (calls.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A cover is downloaded once into the image cache, shown, and then served from the cache. */
	@Test
	public void downloadsOnceThenLoadsFromCache() throws Exception {
		String url = serveImage() + "/cover.png";
		Application app = RuntimeEnvironment.getApplication();
		final List<String> calls = new ArrayList<String>();
		ImageLoadListener listener = new ImageLoadListener() {
			@Override
			public void onLoadSuccess(String key, String url, boolean flag, boolean fromCache) {
				calls.add(key + " " + flag + " " + fromCache);
			}
		};
		ImageLoader loader = new ImageLoader(app);
		new File(loader.getCachePath(url)).delete();
		ImageView view = new ImageView(app);

		loader.loadImage("12", url, view, listener, true);
		awaitCallbacks(calls, 1);
		assertEquals("12 true false", calls.get(0));
		assertNotNull(view.getDrawable());
		assertTrue(new File(loader.getCachePath(url)).exists());

		loader.loadImage("12", url, new ImageView(app), listener, false);
		awaitCallbacks(calls, 2);
		assertEquals("12 false true", calls.get(1));
		assertEquals(1, requests);
	}

	/** A failed download leaves no file behind and reports nothing. */
	@Test
	public void failedDownloadIsNotReported() throws Exception {
		String url = serveImage() + "/missing.png";
		Application app = RuntimeEnvironment.getApplication();
		final List<String> calls = new ArrayList<String>();
		ImageLoader loader = new ImageLoader(app);
		loader.loadImage("1", url, new ImageView(app), new ImageLoadListener() {
			@Override
			public void onLoadSuccess(String key, String url, boolean flag, boolean fromCache) {
				calls.add(key);
			}
		}, true);
		long end = System.currentTimeMillis() + 3000;
		while (requests == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.isEmpty());
		assertFalse(new File(loader.getCachePath(url)).exists());
	}
}
