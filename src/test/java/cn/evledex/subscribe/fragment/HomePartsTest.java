package cn.evledex.subscribe.fragment;

import static cn.evledex.subscribe.activity.StartFlowTest.idleUntil;
import static cn.evledex.subscribe.activity.StartFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.ContentListActivity;
import cn.evledex.subscribe.activity.MyFavoritesActivity;
import cn.evledex.subscribe.activity.RemindActivity;
import cn.evledex.subscribe.activity.Setting;
import cn.evledex.subscribe.activity.StartFlowTest;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.activity.BizListActivity;
import cn.evledex.subscribe.utils.TimerSyncColumnAndMagazineReceiver;
import mail139.mpost.MPostTestRunner;

/**
 * Parts of the home screen that the app declares but nothing opens: the left menu, the older
 * subscription tabs and the reminder list, each shown on its own.
 */
@RunWith(MPostTestRunner.class)
public class HomePartsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		ContentValues values = new ContentValues();
		values.put("name", "13800000000");
		values.put("password", "test1234");
		new AccountDao(app).saveAccount(values);
	}

	private FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	/** HOME-LEFT: the left menu names the account and opens the settings. */
	@Test
	public void theLeftMenuOpensTheSettings() {
		FragmentActivity host = host(new LeftFragment());
		assertEquals("13800000000" + app.getString(R.string.has_logged),
				((TextView) host.findViewById(R.id.header_remind_tv)).getText().toString());
		// its rows span the menu, the account header inside the scrolling part
		assertEquals(host.findViewById(android.R.id.content).getWidth(), host.findViewById(R.id.drawer_bottom_setting).getWidth());
		assertEquals(host.findViewById(R.id.scroll_size).getWidth(), host.findViewById(R.id.header_remind_tv).getWidth());
		host.findViewById(R.id.drawer_bottom_setting).performClick();
		assertNotNull(nextStarted(Setting.class));
	}

	/** HOME-SUBTABS: the newspaper tab lists the subscriptions, the favourites first; a subscribed column opens its articles. */
	@Test
	public void theNewspaperTabOpensTheFavouritesAndAColumn() throws Exception {
		SignedInTestSupport.signIn(app);
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		SubscribeDbManager catalogue = new SubscribeDbManager(app);
		SignedInTestSupport.idleUntil(() -> catalogue.getMagazineById(101) != null);
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(101), 0, "", false);
		StartFlowTest.freshDispatcher();
		final boolean[] updated = new boolean[1];
		MessageDispatcher.getInstance().register(65554, (o, msg) -> updated[0] = true);
		FragmentActivity host = host(new NewspaperFragment());
		final AbsListView grid = (AbsListView) host.findViewById(R.id.gvSubscribeList);
		SignedInTestSupport.idleUntil(() -> updated[0]); // the tab's own column update check reloads the list
		assertEquals(2, grid.getAdapter().getCount()); // the favourites and the one subscription, each once
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNotNull(nextStarted(MyFavoritesActivity.class));
		int cell = 1;
		assertEquals("早间新闻", ((TextView) grid.getChildAt(cell).findViewById(R.id.desc_txt)).getText().toString());
		grid.performItemClick(grid.getChildAt(cell), cell, 0);
		assertEquals(101, ((SubscribeInfo) nextStarted(ContentListActivity.class).getSerializableExtra("columnbaseinfo")).type);
	}

	/** HOME-REMIND: news, status and service reminders are listed; the service account's opens that account. */
	@Test
	public void aServiceReminderOpensTheServiceAccount() {
		String[] titles = {"", "今日新闻", "订阅状态", "天气服务"};
		for (int type = 1; type <= 3; type++) {
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("number", 2);
			values.put("columnid", type == 3 ? 301 : 100 + type);
			values.put("title", titles[type]);
			values.put("time", System.currentTimeMillis());
			new NumberRecordDao(app).upsertByType(type, values);
		}
		RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
		AbsListView list = (AbsListView) remind.findViewById(R.id.remind_list);
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertEquals("今日新闻", ((TextView) list.getChildAt(2).findViewById(R.id.subscribe_nearinform_title)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(301, nextStarted(BizListActivity.class).getIntExtra("columnId", 0));
	}
}
