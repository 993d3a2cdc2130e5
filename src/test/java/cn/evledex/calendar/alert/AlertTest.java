package cn.evledex.calendar.alert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.database.model.CAlert;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.sync.SyncService;
import cn.evledex.calendar.ui.AddScheduleActivity;
import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.SubscribeSession;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
public class AlertTest {

	@After
	public void tearDown() {
		ComponentRegistry.clearAll();
	}

	/** An event saved in the editor to start in the next minute is synced up and merged back from the server; its one
	 * reminder still belongs to it and, at the alarm, posts its notification. */
	@Test
	public void reminderOfSyncedEventPostsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), service.onBind(null));
		// the server keeps the minute: leave the merge time before the next minute starts
		if (System.currentTimeMillis() % 60000L > 45000L) {
			Thread.sleep(60500L - System.currentTimeMillis() % 60000L);
		}
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, 1);
		AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class,
				new Intent(app, AddScheduleActivity.class).putExtra(AddScheduleActivity.DATE_KEY, start)).setup().get();
		final String title = "牙医 " + System.currentTimeMillis();
		((EditText) add.findViewById(R.id.schedule_theme)).setText(title);
		SignedInTestSupport.idleUntil(() -> add.findViewById(R.id.right_btn).isShown());
		// the editor's default start is an hour on: after 23:00 that is tomorrow, so the day is chosen as well as the time
		SubscribeSession.tap(add.findViewById(R.id.start_date));
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		day.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		SubscribeSession.tap(day.getButton(DialogInterface.BUTTON_POSITIVE));
		SubscribeSession.tap(add.findViewById(R.id.start_time));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
		SubscribeSession.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		SubscribeSession.tap(add.findViewById(R.id.right_btn));

		final VEvent[] synced = new VEvent[1];
		SignedInTestSupport.idleUntil(() -> {
			for (VEvent e : CalendarController.getEventDao().queryEventList(SignedInTestSupport.ACCOUNT)) {
				if (title.equals(e.getTitle()) && e.getDtstart() % 60000L == 0) {
					synced[0] = e;
				}
			}
			return synced[0] != null;
		});
		List<CAlert> armed = CalendarController.getAlertDao().queryBySelection("state=? and event_id=?",
				new String[] { String.valueOf(CAlert.STATE_SCHEDULED), String.valueOf(synced[0].getId()) });
		assertEquals(1, armed.size());

		// the alarm time passes
		Thread.sleep(Math.max(0, armed.get(0).getAlarmTime() - System.currentTimeMillis() + 100));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent fired = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		new AlertReceiver().onReceive(app, fired);
		Intent started = SignedInTestSupport.nextStartedService(app, fired.getAction());
		Robolectric.buildService(AlertService.class, started).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SignedInTestSupport.idleUntil(() -> {
			for (Notification posted : shadowOf(nm).getAllNotifications()) {
				if (title.equals(shadowOf(posted).getContentTitle().toString())) {
					return true;
				}
			}
			return false;
		});
	}
}
