package cn.evledex.subscribe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.ContentDetailActivity;
import cn.evledex.subscribe.activity.OfflineDownManagerActivity;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.TimerRefreshRSSRecevier;
import cn.evledex.subscribe.utils.TimerSyncColumnAndMagazineReceiver;
import mail139.mpost.MPostTestRunner;

/**
 * The background services: the two-hourly subscription sync and the timed pull download with its new-content notice.
 */
@RunWith(MPostTestRunner.class)
public class SyncServicesTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignedInTestSupport.signIn(app);
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		final SubscribeDbManager catalogue = new SubscribeDbManager(app);
		SignedInTestSupport.idleUntil(() -> catalogue.getMagazineById(102) != null);
	}

	/** Whether the stand-in keeps the column for the account (its state file; null while it is being rewritten). */
	private static Boolean subscribedOnServer(int columnId) {
		try {
			String state = new String(Files.readAllBytes(new File("stubs/server/run/state.json").toPath()), StandardCharsets.UTF_8);
			JSONObject subs = new JSONObject(state).getJSONObject("subs").optJSONObject(SignedInTestSupport.ACCOUNT);
			return subs != null && subs.has(String.valueOf(columnId));
		} catch (Exception e) {
			return null;
		}
	}

	/** The alarm the sync service arms sends a column dropped offline to the server two hours later. */
	@Test
	public void alarmSyncSendsOfflineUnsubscribe() throws Exception {
		final SubscribeDbAdapter subscribes = new SubscribeDbAdapter(app);
		subscribes.addSubscribes(app, Arrays.asList(102), 0, "", false);
		// the server's reply stored too (enabled holds the row's sync flag)
		SignedInTestSupport.idleUntil(() -> Boolean.TRUE.equals(subscribedOnServer(102))
				&& subscribes.getSubscribeById(102).enabled == 1);
		// offline (no server behind the proxy): the unsubscribe fails and is left for the sync
		ProxyInfo proxy = ProxyManager.getInstance().getProxy();
		int port = proxy.port;
		proxy.port = 9;
		final boolean[] failed = new boolean[1];
		MessageDispatcher.getInstance().register(65541, (o, msg) -> failed[0] = "fail".equals(((android.os.Message) msg).obj));
		subscribes.unsubscribeColumns(app, Arrays.asList(102));
		SignedInTestSupport.idleUntil(() -> failed[0]);
		proxy.port = port;

		Intent onAlarm = new Intent("cn.evledex.subscribe.synsubcheck.onalarm").setPackage(app.getPackageName());
		Robolectric.buildService(SubScribeSync.class, onAlarm).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		long inTwoHours = System.currentTimeMillis() + 7200 * 1000L;
		assertTrue(Math.abs(alarm.triggerAtTime - inTwoHours) < 60 * 1000L);
		assertTrue(app.getSharedPreferences("setting_preferences", 0).getLong("LastSynMil", 0) > 0);

		alarms.fireAlarm(alarm);
		Intent fired = SignedInTestSupport.nextStartedService(app, "cn.evledex.subscribe.start_alarm");
		Robolectric.buildService(SubScribeSync.class, fired).create().startCommand(0, 2);
		SignedInTestSupport.idleUntil(() -> Boolean.FALSE.equals(subscribedOnServer(102)));
	}

	/**
	 * The timed pull fetches an offline column and the RSS
	 * receiver shows a notice titled with the column; a touch on the notice opens the column's newest article.
	 */
	@Test
	public void timedPullDownloadsAndNotifies() throws Exception {
		SubscribeDbAdapter subscribes = new SubscribeDbAdapter(app);
		subscribes.addSubscribes(app, Arrays.asList(101), 0, "", false);
		SignedInTestSupport.idleUntil(() -> Boolean.TRUE.equals(subscribedOnServer(101)));
		subscribes.syncSubscribe(app, null);
		SignedInTestSupport.idleUntil(() -> subscribes.hasSyncFlag());
		// the offline manager's row marks the column (早间新闻) for offline reading
		ActivityController<OfflineDownManagerActivity> manager = Robolectric.buildActivity(OfflineDownManagerActivity.class).setup();
		ListView rows = (ListView) manager.get().findViewById(R.id.down_list);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.offline_down_item_check).performClick();
		manager.pause().stop().destroy();

		app.sendBroadcast(new Intent(app, TimerRefreshRSSRecevier.class));
		Robolectric.buildService(TimerPullService.class).create();
		final DownloadItem item = ControllerManager.getInstance(app).getController(1).findItem(101);
		SignedInTestSupport.idleUntil(() -> item.getState() == 4);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SignedInTestSupport.idleUntil(() -> shadowOf(nm).size() > 0);
		Notification notice = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("早间新闻", notice.tickerText.toString());
		assertEquals("早间新闻", shadowOf(notice).getContentTitle().toString());
		assertFalse(subscribes.getPendingColumns().isEmpty());

		notice.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ContentDetailActivity.class.getName(), open.getComponent().getClassName());
		ContentDetailActivity reader = Robolectric.buildActivity(ContentDetailActivity.class, open).setup().get();
		WebView page = (WebView) reader.findViewById(R.id.webView);
		SignedInTestSupport.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("市图书馆自本周起周末开放到晚上 10 点"));
		assertFalse(reader.findViewById(R.id.mail_content_ERROR_content).isShown());
	}
}
