package cn.evledex.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.ArrayList;
import java.util.Arrays;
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
	private String updateReply = "{\"code\":\"S_OK\",\"var\":{\"syncToken\":\"t2\",\"isHasNextPage\":0,"
			+ "\"updateCalendars\":[{\"gid\":\"g1\"}],\"delCalendars\":[]}}";
	private String detailReply = "{\"code\":\"S_OK\",\"var\":[" + detail("g1", "900", "Team meeting") + "]}";
	private int updateStatus = 200;
	private int failure;

	private static String detail(String gid, String seqNo, String title) {
		return "{\"gid\":\"" + gid + "\",\"seqNo\":\"" + seqNo + "\",\"labelSeqNo\":\"10\","
				+ "\"title\":\"" + title + "\",\"content\":\"weekly\",\"location\":\"Room 1\","
				+ "\"dtStart\":\"20240304T093000\",\"dtEnd\":\"20240304T103000\",\"freq\":\"WEEKLY\","
				+ "\"dateFlag\":\"0100000\",\"allDay\":0,\"calendarType\":10,\"rrule\":\"WEEKLY;BYDAY=MO\","
				+ "\"valarms\":[{\"action\":0,\"beforeType\":0,\"beforeTime\":15}]}";
	}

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
			reply = updateReply;
		} else if ("calendar:syncMultigetCalendars".equals(func)) {
			reply = detailReply;
		} else {
			reply = "{\"code\":\"FS_UNKNOWN\",\"summary\":\"no such func\"}";
		}
		byte[] out = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders("calendar:getUpdateCalendars".equals(func) ? updateStatus : 200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The calendar of ACCOUNT signed in at the local server, with sync token t1; complete[0] tells a completed sync. */
	private CalendarIf signedInCalendar(final boolean[] complete) {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("AndroidCalendar.Main", 0).edit().putString("account", ACCOUNT).commit();
		Calendar.initCalendarYYJ(app, null);
		CalendarConstants.useTokenLogin = true;
		LoginResponse.svrInfoURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/calendar/s";
		SyncSettings.setSyncToken("t1");

		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		SyncJob job = SyncJob.getInstance(service);
		job.addSyncStatusHandler(new SyncStatusHandler() {
			@Override
			public void onSyncComplete(boolean ok) {
				complete[0] = ok;
			}

			@Override
			public void onSyncFailure(int code, String message) {
				failure = code;
			}
		}, "test");
		CalendarIf calendarIf = new CalendarIf(service, job);
		calendarIf.setCredentials(ACCOUNT, "pw");
		return calendarIf;
	}

	/** An incremental sync round pulls the changed schedule by token and stores it locally. */
	@Test
	public void incrementalSyncStoresServerSchedule() throws Exception {
		final boolean[] complete = new boolean[1];
		signedInCalendar(complete).doSyncCalendarIncre();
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

	/** A page whose list of deleted schedules can't be read is refused: nothing is fetched and the token stays. */
	@Test
	public void unreadablePageKeepsTheSyncToken() throws Exception {
		updateReply = updateReply.replace("\"delCalendars\":[]", "\"delCalendars\":[5]");
		signedInCalendar(new boolean[1]).doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(requests.containsKey("calendar:getUpdateCalendars"));
		assertFalse(requests.containsKey("calendar:syncMultigetCalendars"));
		assertEquals("t1", SyncSettings.getSyncToken());
	}

	/** A page with no changed schedules still moves the sync token on and ends the round. */
	@Test
	public void pageWithoutChangesSavesTheTokenAndCompletes() throws Exception {
		updateReply = updateReply.replace("[{\"gid\":\"g1\"}]", "[]");
		final boolean[] complete = new boolean[1];
		signedInCalendar(complete).doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("t2", SyncSettings.getSyncToken());
		assertTrue(complete[0]);
	}

	/** A changed schedule that can't be taken (no end time) keeps the old token, so the change is pulled again. */
	@Test
	public void scheduleThatCannotBeTakenKeepsTheSyncToken() throws Exception {
		detailReply = detailReply.replace("\"dtEnd\":\"20240304T103000\",", "");
		final boolean[] complete = new boolean[1];
		signedInCalendar(complete).doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("t1", SyncSettings.getSyncToken());
		assertFalse(complete[0]);
	}

	/** A refused list request is reported to the sync job as an authorization failure. */
	@Test
	public void refusedListRequestIsReported() throws Exception {
		updateStatus = 401;
		signedInCalendar(new boolean[1]).doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, failure);
	}

	/** A schedule deleted here but not yet on the server doesn't stop the merge: the server's change to the next one is taken. */
	@Test
	public void scheduleAwaitingDeletionDoesNotStopTheMerge() throws Exception {
		updateReply = updateReply.replace("[{\"gid\":\"g1\"}]", "[{\"gid\":\"g0\"},{\"gid\":\"g1\"}]");
		detailReply = "{\"code\":\"S_OK\",\"var\":[" + detail("g0", "800", "Lunch") + "," + detail("g1", "900", "Team meeting") + "]}";
		signedInCalendar(new boolean[1]).doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();
		// the user deletes lunch; the server has not taken the deletion when the next change comes
		for (VEvent event : CalendarController.getEventDao().queryEventList(ACCOUNT)) {
			if ("g0".equals(event.getGid())) {
				CalendarController.getEventDao().updateDeletedEventById(RuntimeEnvironment.getApplication(), event.getId(), true);
			}
		}
		detailReply = detailReply.replace("Team meeting", "Team meeting moved");
		signedInCalendar(new boolean[1]).doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();

		List<String> titles = new ArrayList<String>();
		for (VEvent event : CalendarController.getEventDao().queryEventList(ACCOUNT)) {
			if ("g1".equals(event.getGid())) {
				titles.add(event.getTitle());
			}
		}
		assertEquals(Arrays.asList("Team meeting moved"), titles);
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
