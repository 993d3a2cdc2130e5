package cn.evledex.calendar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;
import java.util.Observer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.calendar.net.entity.UserAddrJsonDataEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.ScheduleDeleteEntity;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.parsers.UserAddrJsonDataParser;
import cn.evledex.calendar.parsers.defaultCalendar.CalendarOrScheduleDeleteParser;
import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.base.MessageManager;
import cn.evledex.subscribe.SignedInTestSupport;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class CalendarInitTest {

	@After
	public void tearDown() {
		ComponentRegistry.clearAll();
	}

	/** Init creates the calendar database, the HTTP proxy on the manifest's api_root_url, and the session callback. */
	@Test
	public void initAndSessionError() {
		Application app = RuntimeEnvironment.getApplication();
		final int[] invalid = new int[1];
		Calendar.initCalendarYYJ(app, new Calendar.SessionErrorCallback() {
			@Override
			public void onSessionInvalid() {
				invalid[0]++;
			}
		});

		File db = app.getDatabasePath("calendar.db");
		assertTrue(db.exists());
		SQLiteDatabase sdb = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(3, sdb.getVersion());
		sdb.close();
		assertNotNull(Calendar.getCalendarProxy());
		assertEquals("http://127.0.0.1:18080/calendar/Login/CalendarLogin.ashx",
				CalendarHttpApiV1.fullUrl("/Login/CalendarLogin.ashx"));

		ScheduleDeleteEntity entity = new ScheduleDeleteEntity(app, new CalendarOrScheduleDeleteParser(), null);
		entity.decodeReceiveData("{\"code\":\"FS_SESSION_ERROR\",\"summary\":\"session timeout\"}");

		assertTrue(entity.success);
		assertEquals("FS_SESSION_ERROR", entity.code);
		assertEquals(1, invalid[0]);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(Calendar.ACTION_SESSION_ERROR, sent.get(sent.size() - 1).getAction());
	}

	/** A session error in the address book's reply signs the calendar in again with the stored account. */
	@Test
	public void addressBookSessionErrorSignsInAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Calendar.initCalendarYYJ(app, null);
		Calendar.setSeesionCredentials("13800000000", "rm-1", "sid-1", "12");
		final int[] logins = new int[1];
		Observer answered = (observable, message) -> logins[0]++;
		MessageManager.getInstance().addOberver(65536, answered);
		MessageManager.getInstance().addOberver(65537, answered);
		new UserAddrJsonDataEntity(app, new UserAddrJsonDataParser(), null).decodeReceiveData(
				"UserAddrJsonData={\"ResultCode\":-1,\"code\":\"FS_SESSION_ERROR\",\"summary\":\"session timeout\"}");
		SignedInTestSupport.idleUntil(() -> logins[0] == 1);
	}

	/** The sign-in's partId picks the calendar server; it is stored, so the next start still talks to it. */
	@Test
	public void partIdServerOutlivesARestart() {
		Application app = RuntimeEnvironment.getApplication();
		Calendar.initCalendarYYJ(app, null);
		Calendar.setSeesionCredentials("13800000000", "rm-1", "sid-1", "12");
		Calendar.initCalendarYYJ(app, null);
		assertEquals("http://sync1.mail.example/calendar/s", LoginResponse.svrInfoURL);
	}
}
