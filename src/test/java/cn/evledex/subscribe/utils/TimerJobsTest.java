package cn.evledex.subscribe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.OfflineDownManagerActivity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.service.DownloadRssService;
import mail139.mpost.MPostTestRunner;

/**
 * The alarms behind the timed offline download and the daily column sync, fired through the alarm shadow.
 */
@RunWith(MPostTestRunner.class)
public class TimerJobsTest {
	private Application app;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		SignedInTestSupport.signIn(app);
	}

	private ShadowAlarmManager.ScheduledAlarm alarmFor(String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	/** The time set on the offline manager's row arms the download; the alarm starts the download service. */
	@Test
	public void timedOfflineDownloadStartsTheDownloadService() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ActivityController<OfflineDownManagerActivity> screen = Robolectric.buildActivity(OfflineDownManagerActivity.class).setup();
		OfflineDownManagerActivity manager = screen.get();
		manager.findViewById(R.id.wifi_only_settime).performClick();
		TimePickerDialog pick = (TimePickerDialog) ShadowDialog.getLatestDialog();
		pick.updateTime(7, 30);
		pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SignedInTestSupport.idleUntil(() -> alarmFor("cn.evledex.mpost.timer.offlinedownload") != null);
		ShadowAlarmManager.ScheduledAlarm alarm = alarmFor("cn.evledex.mpost.timer.offlinedownload");
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = SignedInTestSupport.nextStartedService(app, "cn.evledex.mpost.offlinedownload");
		assertEquals(DownloadRssService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		screen.pause().stop().destroy(); // no screen of this test redraws in the next one
	}

	/** The timed download never runs over the mobile network. */
	@Test
	public void timedOfflineDownloadWaitsForWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		NetworkState.refresh(app);
		app.sendBroadcast(new Intent("cn.evledex.mpost.timer.offlinedownload"));
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			assertNotEquals("cn.evledex.mpost.offlinedownload", started.getAction());
		}
	}

	/** The daily alarm fetches the columns the server lists and arms itself again for 11:00. */
	@Test
	public void dailyColumnSyncStoresServerColumnsAndRearms() throws Exception {
		app.sendBroadcast(new Intent("cn.evledex.mpost.timer.syncColumnAndMagazine"));
		final SubscribeDbManager store = new SubscribeDbManager(app);
		// the stand-in lists column 101: the sync asks for its details and stores it
		SignedInTestSupport.idleUntil(() -> store.getMagazineById(101) != null);
		ShadowAlarmManager.ScheduledAlarm alarm = alarmFor("cn.evledex.mpost.timer.syncColumnAndMagazine");
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));

		alarms.fireAlarm(alarm);
		SignedInTestSupport.idleUntil(() -> alarmFor("cn.evledex.mpost.timer.syncColumnAndMagazine") != null);
	}
}
