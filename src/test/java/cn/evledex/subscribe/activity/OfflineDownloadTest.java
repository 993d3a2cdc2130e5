package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.download.task.OfflineSaver;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ExtendedInfo;
import cn.evledex.subscribe.service.DownloadRssService;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.utils.TimerSyncColumnAndMagazineReceiver;
import mail139.mpost.MPostTestRunner;

/**
 * Offline download: the settings screen marks a subscribed column, the download screen queues it and the
 * download service fetches its articles from the stand-in.
 */
@RunWith(MPostTestRunner.class)
public class OfflineDownloadTest {
	private static final int COLUMN = 101;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SignedInTestSupport.signIn(app);
		// the column catalogue and a subscription, through the app's own sync and subscribe paths
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		final SubscribeDbManager catalogue = new SubscribeDbManager(app);
		SignedInTestSupport.idleUntil(() -> catalogue.getMagazineById(COLUMN) != null);
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(COLUMN), 0, "", false);
	}

	/** Mark a column for offline reading, then the download screen fetches it. */
	@Test
	public void markedColumnIsDownloadedOffline() throws Exception {
		ActivityController<OfflineDownloadActivity> download = Robolectric.buildActivity(OfflineDownloadActivity.class).setup();
		OfflineDownloadActivity screen = download.get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.offline_msg).getVisibility());
		screen.manageButton.performClick();
		Intent manage = shadowOf(screen).getNextStartedActivity();
		assertEquals(OfflineDownManagerActivity.class.getName(), manage.getComponent().getClassName());

		OfflineDownManagerActivity settings = Robolectric.buildActivity(OfflineDownManagerActivity.class, manage).setup().get();
		assertTrue(settings.wifiOnlyCheck.isChecked());
		settings.wifiOnlyCheck.performClick();
		assertFalse(SharedPrefsUtil.getPrefs("setting_preferences", 0).getBoolean("wifiOnly", true));
		ListView rows = (ListView) settings.findViewById(R.id.down_list);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("早间新闻", ((TextView) row.findViewById(R.id.title)).getText().toString());
		CheckBox check = (CheckBox) row.findViewById(R.id.offline_down_item_check);
		assertFalse(check.isChecked());
		check.performClick();
		List<DownloadItem> pending = new SubscribeDbAdapter(app).getPendingColumns();
		assertEquals(1, pending.size());
		assertEquals(COLUMN, pending.get(0).getId());

		// back on the download screen: the column is queued and the service is started
		download.pause().resume();
		assertEquals(1, screen.downloadAdapter.getCount());
		Intent start = SignedInTestSupport.nextStartedService(app, "cn.evledex.mpost.offlinedownload");
		ServiceController<DownloadRssService> service = Robolectric.buildService(DownloadRssService.class, start).create();
		service.startCommand(0, 1);
		final DownloadItem item = ControllerManager.getInstance(app).getController(0).findItem(COLUMN);
		SignedInTestSupport.idleUntil(() -> item.getState() == 4);
		View done = screen.downloadAdapter.getView(0, null, null);
		assertTrue(SubscribeSession.takesRoom(done, done.findViewById(R.id.download_task_icon_done)));
		// the download is done: the service stops itself (just after the item is marked done)
		final Intent[] stopped = new Intent[1];
		SignedInTestSupport.idleUntil(() -> stopped[0] != null || (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
		assertEquals(DownloadRssService.class.getName(), stopped[0].getComponent().getClassName());
	}

	/** A page of ten or more images has every image queued on the download pool. */
	@Test
	public void pageWithTwelveImagesQueuesEveryImage() throws Exception {
		ArticleInfo article = new ArticleInfo();
		article.id = 1001;
		article.tags = new ArrayList<String>();
		article.parts = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 12; i++) {
			article.tags.add("http://127.0.0.1:18080/WebService/img/news" + i + ".png");
		}
		// a fixed pool of five, as the app's; it counts what is queued (its own task count can miss one a worker
		// has just taken) and runs nothing
		final AtomicInteger queued = new AtomicInteger();
		ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
			@Override
			public void execute(Runnable task) {
				queued.incrementAndGet();
			}
		};
		OfflineSaver saver = new OfflineSaver(app, 0);
		saver.setExecutor(pool);
		saver.setPageInfo(new ExtendedInfo(article));
		saver.resume();
		assertEquals(12, queued.get());
	}
}
