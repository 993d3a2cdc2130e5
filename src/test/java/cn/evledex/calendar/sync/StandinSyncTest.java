package cn.evledex.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.util.SyncSettings;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.framework.proxy.system.SystemProxyProvider;
import cn.evledex.library.base.ComponentRegistry;
import mail139.mpost.MPostTestRunner;

/** The calendar against the stand-in server (stubs/server, on 127.0.0.1:18080), its fixed hosts reached through the app's proxy setting. */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class StandinSyncTest {
	private static final String STANDIN = "127.0.0.1";
	private static final int PORT = 18080;
	private static final String ACCOUNT = "13800000000";

	@After
	public void tearDown() {
		ProxyManager.getInstance().setProvider(null);
		ComponentRegistry.clearAll();
	}

	/** Signs in as the app does, then a new local event goes up to the calendar server and comes back by token. */
	@Test
	public void signInAddEventAndSyncBack() throws Exception {
		ProxyInfo proxy = new ProxyInfo();
		proxy.host = STANDIN;
		proxy.port = PORT;
		SystemProxyProvider provider = new SystemProxyProvider();
		provider.setProxy(proxy);
		ProxyManager.getInstance().setProvider(provider);

		// the app's sign-in answers sid, rmkey and part; it hands them to the calendar
		JSONObject login = post("http://" + STANDIN + ":" + PORT + "/WebService/user/login.do",
				"{\"LoginName\":\"" + ACCOUNT + "\",\"Password\":\"test1234\"}");
		assertEquals("0", login.getString("ReturnCode"));
		Application app = RuntimeEnvironment.getApplication();
		Calendar.initCalendarYYJ(app, null);
		CalendarConstants.useTokenLogin = false;
		Calendar.setSeesionCredentials(ACCOUNT, login.getString("Rmkey"), login.getString("Sid"), login.getString("PartID"));
		SyncSettings.setSyncToken("");

		long start = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
		VEvent event = new VEvent();
		event.setUser_id(ACCOUNT);
		event.setTitle("Standup " + start);
		event.setSite("Room 2");
		event.setDtstart(start);
		event.setDtend(start + 30 * 60 * 1000L);
		event.setDateFlag("");
		CalendarController.saveEventToDb(app, event);
		String gid = event.getGid();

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
		}, "standin");
		CalendarIf calendarIf = new CalendarIf(service, job);
		calendarIf.setCredentials(ACCOUNT, "test1234");

		calendarIf.doSyncCalendarIncre();
		shadowOf(Looper.getMainLooper()).idle();

		VEvent synced = null;
		List<VEvent> events = CalendarController.getEventDao().queryEventList(ACCOUNT);
		for (VEvent e : events) {
			if (gid.equals(e.getGid())) {
				assertTrue(synced == null);
				synced = e;
			}
		}
		assertEquals("Standup " + start, synced.getTitle());
		assertFalse(synced.getSeq_no() == null || synced.getSeq_no().isEmpty());
		// the server keeps the time to the minute: the local copy now is the server's
		assertEquals(start / 60000L * 60000L, synced.getDtstart());
		assertFalse(SyncSettings.getSyncToken().isEmpty());
		assertTrue(complete[0]);
	}

	private static JSONObject post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}
}
