package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.model.PluginBundle;
import cn.evledex.subscribe.plugin.biz.activity.BizListActivity;
import cn.evledex.subscribe.utils.TimerSyncColumnAndMagazineReceiver;
import cn.evledex.subscribe.utils.DateFormatHelper;
import mail139.mpost.MPostTestRunner;

/**
 * A service account's article opened from its conversation list, and reporting it.
 */
@RunWith(MPostTestRunner.class)
public class ServiceArticleTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignedInTestSupport.signIn(app);
	}

	/** The button of that text, or with a null text the first list. */
	private static View find(View view, String text) {
		return SubscribeSession.first(view, v -> text == null ? v instanceof ListView
				: v instanceof Button && text.equals(((Button) v).getText().toString()));
	}

	/** Taps the article row of the service list and returns the screen it opens (null for other rows). */
	private static Intent openRow(BizListActivity list, ListAdapter rows, int position) {
		View row = rows.getView(position, null, null);
		View area = row.findViewById(2131230794);
		if (area == null) {
			return null;
		}
		while (shadowOf(list).getNextStartedActivity() != null) {
			// drop what was started before this tap (e.g. by a push delivered meanwhile)
		}
		(area.hasOnClickListeners() ? area : row.findViewById(2131230792)).performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	/** Taps the rows in turn until one opens that screen. */
	private static Intent openFirst(BizListActivity list, ListAdapter rows, Class<?> screen) {
		for (int i = 0; i < rows.getCount(); i++) {
			Intent open = openRow(list, rows, i);
			if (open != null && open.getComponent().getClassName().equals(screen.getName())) {
				return open;
			}
		}
		return null;
	}

	private static BizListActivity serviceList(Application app) throws InterruptedException {
		Intent start = new Intent(app, BizListActivity.class).putExtra("columnId", 301);
		return Robolectric.buildActivity(BizListActivity.class, start).setup().get();
	}

	private static ListAdapter rows(BizListActivity list) throws InterruptedException {
		final ListAdapter rows = ((ListView) find(list.getWindow().getDecorView(), null)).getAdapter();
		// the pull-to-refresh header is a row of its own
		SignedInTestSupport.idleUntil(() -> rows.getCount() > 1);
		return rows;
	}

	/**
	 * The service list dates its articles; tap one, read its text under the service's name in a web view that runs
	 * no script, report it and see the result page.
	 */
	@Test
	public void serviceArticleOpensAndIsReported() throws Exception {
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		SignedInTestSupport.idleUntil(() -> new SubscribeDbManager(app).getMagazineById(301) != null);
		BizListActivity list = serviceList(app);
		ListAdapter rows = rows(list);
		String served = DateFormatHelper.formatRelativeDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-12 06:00"));
		boolean dated = false;
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, null);
			TextView title = (TextView) row.findViewById(2131230773);
			if (title != null && "今日天气：晴转多云".equals(title.getText().toString())) {
				dated = served.equals(((TextView) row.findViewById(2131230793)).getText().toString());
			}
		}
		assertTrue(dated);
		Intent open = openFirst(list, rows, ContentServiceDetailActivity.class);

		ContentServiceDetailActivity reader = Robolectric.buildActivity(ContentServiceDetailActivity.class, open).setup().get();
		final WebView web = (WebView) reader.findViewById(R.id.ssc_detail_content);
		SignedInTestSupport.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// the served article's text under its title
		assertTrue(html.contains(">今日天气：晴转多云</h2>"));
		assertTrue(html.contains(">晴转多云，-3 到 6 度，北风 3 级。</div>"));
		assertEquals("天气服务", ((TextView) reader.findViewById(R.id.ssc_detail_title_title)).getText().toString());
		assertFalse(reader.findViewById(R.id.error_retryButton).isShown());
		assertFalse(web.getSettings().getJavaScriptEnabled());

		reader.findViewById(R.id.ssc_detail_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		find(report.getWindow().getDecorView(), "提交").performClick();
		SignedInTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent result = shadowOf(app).getNextStartedActivity();
		assertEquals(ReportResultActivity.class.getName(), result.getComponent().getClassName());
		ReportResultActivity page = Robolectric.buildActivity(ReportResultActivity.class, result).setup().get();
		assertEquals("举报成功", ((TextView) page.findViewById(R.id.report_Status)).getText().toString());
		reader.findViewById(R.id.firstBtn).performClick();
		assertTrue(reader.isFinishing());
	}

	private static int y(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	/** The network as the app learns of it: the connectivity broadcast, on which its receiver reads the state. */
	private void network(NetworkInfo info) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		SubscribeSession.idle();
	}

	/**
	 * Opened offline, the audio article's media page is covered by its error, which takes the touches;
	 * its 重新加载, touched with the network back, shows the page: its title on top, the article and its description
	 * under it and 举报 after it, nothing loading; touched, its play button plays it in place and its panel shows the
	 * duration and the position bar.
	 */
	@Test
	public void audioArticlePlays() throws Exception {
		BizListActivity list = serviceList(app);
		ListAdapter rows = rows(list);
		Intent open = openFirst(list, rows, ContentServiceMediaActivity.class);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mpost.mail.10086.cn/WebService/img/weather_today.wav"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));

		NetworkInfo up = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network(null);
		ContentServiceMediaActivity media = Robolectric.buildActivity(ContentServiceMediaActivity.class, open).setup().get();
		SubscribeSession.tap(media, "播放");
		assertNull(media.mediaPlayer);
		network(up);
		SubscribeSession.tap(media, "重新加载");
		assertFalse(media.findViewById(R.id.net_work_error_layout).isShown());
		SignedInTestSupport.idleUntil(() -> media.mediaPlayer != null
				&& shadowOf(media.mediaPlayer).getState() == ShadowMediaPlayer.State.PREPARED);
		assertFalse(media.findViewById(R.id.loadingView).isShown());
		assertFalse(media.findViewById(R.id.media_load_progress).isShown());
		assertEquals("一分钟听懂今天的天气。", ((TextView) media.findViewById(R.id.media_desc)).getText().toString());
		assertTrue(y(media.findViewById(R.id.media_title)) < y(media.findViewById(R.id.media_author)));
		assertTrue(y(media.findViewById(R.id.media_author)) < y(media.findViewById(R.id.content_container_footer)));
		SubscribeSession.tap(media, "播放");
		assertTrue(media.mediaPlayer.isPlaying());
		assertEquals("00:01", ((TextView) media.findViewById(R.id.media_min_time)).getText().toString());
		ProgressBar position = (ProgressBar) media.findViewById(R.id.media_buffer);
		assertTrue(position.isShown() && !position.isIndeterminate() && position.getMax() == 1000);
		assertFalse(media.findViewById(R.id.loadingView).isShown());
	}

	/** An audio article whose address the player refuses still opens, and touching its play button plays nothing. */
	@Test
	public void audioArticleWithARefusedAddressOpens() throws Exception {
		BizListActivity list = serviceList(app);
		ListAdapter rows = rows(list);
		Intent open = openFirst(list, rows, ContentServiceMediaActivity.class);
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://mpost.mail.10086.cn/WebService/img/weather_today.wav"),
				new IOException("refused"));

		ContentServiceMediaActivity media = Robolectric.buildActivity(ContentServiceMediaActivity.class, open).setup().get();
		assertNull(media.mediaPlayer);
		SubscribeSession.tap(media, "播放");
		assertNull(media.mediaPlayer);
		assertFalse(media.isFinishing());
	}

	/** The video article's play button opens the player on the stand-in's video, which starts once prepared. */
	@Test
	public void videoArticleOpensPlayer() throws Exception {
		String url = "http://mpost.mail.10086.cn/WebService/img/weather_radar.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		BizListActivity list = serviceList(app);
		ListAdapter rows = rows(list);
		Intent open = null;
		for (int i = 0; open == null || !url.equals(((PluginBundle) open.getSerializableExtra("columnbaseinfo")).plugin.mediaUrl); i++) {
			open = openRow(list, rows, i);
		}
		assertEquals(ContentServiceMediaActivity.class.getName(), open.getComponent().getClassName());

		ContentServiceMediaActivity media = Robolectric.buildActivity(ContentServiceMediaActivity.class, open).setup().get();
		media.findViewById(R.id.media_play).performClick();
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(media).getNextStartedActivity()).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		assertEquals(url, shadowOf(video).getVideoURIString());
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
	}
}
