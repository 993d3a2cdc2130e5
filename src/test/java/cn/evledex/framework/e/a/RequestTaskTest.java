package cn.evledex.framework.e.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.network.task.RequestExecutor;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.framework.proxy.ProxyProvider;

public class RequestTaskTest {
	private HttpServer server;
	private String base;
	private final Map<String, String> seen = new ConcurrentHashMap<String, String>();

	private static class Entity extends UploadEntity {
		final String body;
		String responseSeen;

		Entity(String url, String body, UploadCallback callback) {
			super(callback);
			this.url = url;
			this.body = body;
		}

		Entity(String url, String body) {
			this(url, body, null);
		}

		@Override
		protected void prepare() {
			headers.put("SID", "sid-1");
		}

		@Override
		protected void init() {
		}

		@Override
		public void onResponse() {
			responseSeen = responseBody;
		}

		@Override
		public String getBody() {
			return body;
		}
	}

	private void reply(HttpExchange exchange, int code, byte[] data, boolean gzip) throws java.io.IOException {
		seen.put("method", exchange.getRequestMethod());
		seen.put("uri", exchange.getRequestURI().toString());
		seen.put("host", String.valueOf(exchange.getRequestHeaders().getFirst("Host")));
		seen.put("sid", String.valueOf(exchange.getRequestHeaders().getFirst("SID")));
		seen.put("body", new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(zipped);
			out.write(data);
			out.close();
			data = zipped.toByteArray();
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(code, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/broken")) {
				reply(exchange, 500, "{\"ReturnCode\":\"500\"}".getBytes("UTF-8"), false);
			} else {
				reply(exchange, 200, ("{\"ReturnCode\":\"0\",\"path\":\"" + path + "\"}").getBytes("UTF-8"), path.equals("/zipped"));
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
		ProxyManager.getInstance().setProvider(null);
	}

	@Test
	public void startPostsOnItsOwnThreadAndReadsAGzippedAnswer() throws Exception {
		final CountDownLatch finished = new CountDownLatch(1);
		final Thread[] callbackThread = new Thread[1];
		Entity entity = new Entity(base + "/zipped", "{\"q\":\"栏目\"}", new UploadCallback() {
			@Override
			public void onFinish(UploadEntity e) {
				callbackThread[0] = Thread.currentThread();
				finished.countDown();
			}
		});
		new RequestTask(entity).start();
		assertTrue(finished.await(10, TimeUnit.SECONDS));

		assertTrue(callbackThread[0] != Thread.currentThread());
		assertEquals("SUCCESS", entity.status);
		assertEquals(200, entity.responseCode);
		assertEquals("{\"ReturnCode\":\"0\",\"path\":\"/zipped\"}", entity.responseSeen);
		assertEquals("POST", seen.get("method"));
		assertEquals("sid-1", seen.get("sid"));
		assertEquals("{\"q\":\"栏目\"}", seen.get("body"));
	}

	@Test
	public void aServerErrorIsReportedWithoutReadingTheBody() {
		Entity entity = new Entity(base + "/broken", "{}");
		new RequestTask(entity).execute();
		assertEquals("ERROR_SERVER", entity.status);
		assertEquals(500, entity.responseCode);
		assertNull(entity.responseSeen);
	}

	@Test
	public void aSetProxyCarriesRequestsForOtherHosts() {
		final int port = server.getAddress().getPort();
		ProxyManager.getInstance().setProvider(new ProxyProvider() {
			@Override
			public ProxyInfo getProxy() {
				ProxyInfo info = new ProxyInfo();
				info.host = "127.0.0.1";
				info.port = port;
				return info;
			}
		});
		Entity entity = new Entity("http://api.mpost.invalid/column/list", "{}");
		new RequestTask(entity).execute();
		assertEquals("SUCCESS", entity.status);
		assertEquals("api.mpost.invalid", seen.get("host"));

		Entity query = new Entity("http://card.mpost.invalid/contacts", null);
		new RequestExecutor(query).execute();
		assertEquals("SUCCESS", query.status);
		assertEquals("GET", seen.get("method"));
		assertEquals("card.mpost.invalid", seen.get("host"));
		assertEquals("{\"ReturnCode\":\"0\",\"path\":\"/contacts\"}", query.responseSeen);
	}

	@Test
	public void aRefusedConnectionIsAServerError() throws Exception {
		server.stop(0);
		Entity entity = new Entity(base + "/gone", "{}");
		new RequestTask(entity).execute();
		assertEquals("ERROR_SERVER", entity.status);
	}
}
