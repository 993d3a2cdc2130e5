package cn.evledex.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.util.SyncSettings;
import cn.evledex.library.base.ComponentRegistry;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class SyncRoundTest {
	private static final String ACCOUNT = "13800138000";

	private HttpServer server;
	private final Map<String, String> requests = new ConcurrentHashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/calendar/s", this::handle);
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		ComponentRegistry.clearAll();
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String query = exchange.getRequestURI().getQuery();
		String func = query.replaceAll(".*func=([^&]*).*", "$1");
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		requests.put(func, body.toString("UTF-8"));
		String reply;
		if ("calendar:getUpdateCalendars".equals(func)) {
			reply = "{\"code\":\"S_OK\",\"var\":{\"syncToken\":\"t2\",\"isHasNextPage\":0,"
					+ "\"updateCalendars\":[{\"gid\":\"g1\"}],\"delCalendars\":[]}}";
		} else if ("calendar:syncMultigetCalendars".equals(func)) {
			reply = "{\"code\":\"S_OK\",\"var\":[{\"gid\":\"g1\",\"seqNo\":\"900\",\"labelSeqNo\":\"10\","
					+ "\"title\":\"Team meeting\",\"content\":\"weekly\",\"location\":\"Room 1\","
					+ "\"dtStart\":\"20240304T093000\",\"dtEnd\":\"20240304T103000\",\"freq\":\"WEEKLY\","
					+ "\"dateFlag\":\"0100000\",\"allDay\":0,\"calendarType\":10,\"rrule\":\"WEEKLY;BYDAY=MO\","
					+ "\"valarms\":[{\"action\":0,\"beforeType\":0,\"beforeTime\":15}]}]}";
		} else {
			reply = "{\"code\":\"FS_UNKNOWN\",\"summary\":\"no such func\"}";
		}
		byte[] out = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/** An incremental sync round pulls the changed schedule by token and stores it locally. */
	@Test
	public void incrementalSyncStoresServerSchedule() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("AndroidCalendar.Main", 0).edit().putString("account", ACCOUNT).commit();
		Calendar.initCalendarYYJ(app, null);
		CalendarConstants.useTokenLogin = true;
		LoginResponse.svrInfoURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/calendar/s";
		SyncSettings.setSyncToken("t1");

		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		SyncJob job = SyncJob.getInstance(service);
		final boolean[] complete = new boolean[1];
		job.addSyncStatusHandler(new SyncStatusHandler() {
			@Override
			public void onSyncComplete(boolean ok) {
				complete[0] = ok;
			}

			@Override
			public void onSyncFailure(int code, String message) {
			}
		}, "test");
		CalendarIf calendarIf = new CalendarIf(service, job);
		calendarIf.setCredentials(ACCOUNT, "pw");

		calendarIf.doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(requests.get("calendar:getUpdateCalendars").contains("t1"));
		assertTrue(requests.get("calendar:syncMultigetCalendars").contains("g1"));

		List<VEvent> events = CalendarController.getEventDao().queryEventList(ACCOUNT);
		assertEquals(1, events.size());
		VEvent event = events.get(0);
		assertEquals("Team meeting", event.getTitle());
		assertEquals("g1", event.getGid());
		assertEquals("900", event.getSeq_no());
		assertEquals(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse("20240304093000").getTime(), event.getDtstart());
		assertEquals(4, event.getSendInterval());
		assertEquals("t2", SyncSettings.getSyncToken());
		assertTrue(complete[0]);
	}

	/** A token login whose RMKEY cookie comes without attributes: the login completes and the key is kept for the requests that follow. */
	@Test
	public void loginKeepsAnRmkeyCookieWithoutAttributes() throws Exception {
		final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/calendar/s";
		server.createContext("/Login/CalendarLogin.ashx", exchange -> {
			byte[] out = ("{\"code\":\"S_OK\",\"var\":{\"sid\":\"s-1\",\"svrInfoURL\":\"" + base + "\"}}").getBytes("UTF-8");
			exchange.getResponseHeaders().add("Set-Cookie", "RMKEY=rk-1");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		Application app = RuntimeEnvironment.getApplication();
		Calendar.initCalendarYYJ(app, null);
		CalendarConstants.useTokenLogin = true;
		new CalendarHttpApiV1("http://127.0.0.1:" + server.getAddress().getPort(), null);

		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		CalendarIf calendarIf = new CalendarIf(service, SyncJob.getInstance(service));
		calendarIf.setCredentials(ACCOUNT, "pw");
		calendarIf.doLogin();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("rk-1", LoginResponse.rmKey);
		assertEquals("S_OK", LoginResponse.code);
	}
}
