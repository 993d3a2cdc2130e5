package cn.evledex.calendar.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.database.model.CAlert;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.config.LibraryConfig;
import cn.evledex.library.context.ContextHolder;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class AlertTest {

	@After
	public void tearDown() {
		ComponentRegistry.clearAll();
	}

	/** Saving an event with a local reminder sets the alarm; at the alarm the notification is posted. */
	@Test
	public void reminderAlarmPostsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContextHolder.context = app;
		LibraryConfig.name = "data/data/mail139.mpost/databases/alert-test.db";

		long start = System.currentTimeMillis() + 1500L;
		VEvent event = new VEvent();
		event.setUser_id("13800138000");
		event.setSeq_no("s-1");
		event.setTitle("Dentist");
		event.setSite("Room 3");
		event.setDtstart(start);
		event.setDtend(start + 60 * 60 * 1000L);
		event.setHasLocalRemincer(1);
		event.setDateFlag("");
		CalendarController.saveEventToDb(app, event);

		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(start, alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlertReceiver.ACTION_EVENT_REMINDER, fired.getAction());

		// the alarm time passes
		Thread.sleep(Math.max(0, start - System.currentTimeMillis() + 100));
		new AlertReceiver().onReceive(app, fired);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AlertService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(AlertService.class, started).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		for (int i = 0; i < 100 && posted.isEmpty(); i++) {
			Thread.sleep(50);
			posted = shadowOf(nm).getAllNotifications();
		}
		assertEquals(1, posted.size());
		assertEquals("Dentist", shadowOf(posted.get(0)).getContentTitle().toString());

		List<CAlert> alerts = CalendarController.getAlertDao().queryBySelection("state=?", new String[] { String.valueOf(CAlert.STATE_FIRED) });
		assertEquals(1, alerts.size());
	}
}
