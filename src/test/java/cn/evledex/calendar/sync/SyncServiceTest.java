package cn.evledex.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.receivers.StartUpIntentReceiver;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.context.ContextHolder;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class SyncServiceTest {

	@After
	public void tearDown() {
		ComponentRegistry.clearAll();
	}

	/** The sync alarm re-arms itself 30 minutes ahead each time it fires. */
	@Test
	public void syncAlarmRearmsEveryThirtyMinutes() {
		Application app = RuntimeEnvironment.getApplication();
		ContextHolder.context = app;
		long before = System.currentTimeMillis();
		new StartUpIntentReceiver().onReceive(app, new Intent(CalendarConstants.syncAlarmAction));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 30 * 60000L);
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 30 * 60000L);
		assertEquals(CalendarConstants.syncAlarmAction, shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	/** A sync pass on a device with no account stored reports that the calendar was not synced. */
	@Test
	public void syncWithoutAccountReportsNotSynced() {
		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		for (String key : new String[] { "ssoid", "rmkey", "account", "password" }) {
			PreferenceHelper.getInstance(service).putString(key, "");
		}
		final Boolean[] reported = new Boolean[1];
		SyncJob job = SyncJob.getInstance(service);
		job.addSyncStatusHandler(new SyncStatusHandler() {
			@Override
			public void onSyncComplete(boolean ok) {
				reported[0] = ok;
			}

			@Override
			public void onSyncFailure(int code, String message) {
			}
		}, "test");
		job.sync();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.FALSE, reported[0]);
	}

	/** ServiceManager binds the sync service; syncNow runs a sync pass that reports to the registered handler. */
	@Test
	public void boundServiceRunsSyncAndReports() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContextHolder.context = app;
		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		Intent bind = new Intent(CalendarConstants.syncServiceAction).setClass(app, SyncService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, SyncService.class), service.onBind(bind));

		final ServiceRequest[] connected = new ServiceRequest[1];
		final boolean[] complete = new boolean[1];
		ServiceManager manager = new ServiceManager(app, new ServiceManagerCallBack() {
			@Override
			public void serviceConnected(ServiceRequest serviceRequest) {
				connected[0] = serviceRequest;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(connected[0]);

		connected[0].addSyncStatusHandler(new SyncStatusHandler() {
			@Override
			public void onSyncComplete(boolean ok) {
				complete[0] = true;
			}

			@Override
			public void onSyncFailure(int code, String message) {
			}
		}, "test");
		connected[0].syncNow();
		for (int i = 0; i < 100 && !complete[0]; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(complete[0]);
		manager.close();
	}
}
