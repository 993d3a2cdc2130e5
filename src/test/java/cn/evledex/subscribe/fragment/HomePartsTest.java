package cn.evledex.subscribe.fragment;

import static cn.evledex.subscribe.activity.StartFlowTest.idleUntil;
import static cn.evledex.subscribe.activity.StartFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.framework.digest.TextCodec;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.ContentListActivity;
import cn.evledex.subscribe.activity.MagazineContentListActivity;
import cn.evledex.subscribe.activity.MyFavoritesActivity;
import cn.evledex.subscribe.activity.RemindActivity;
import cn.evledex.subscribe.activity.Setting;
import cn.evledex.subscribe.activity.StartFlowTest;
import cn.evledex.subscribe.activity.SubscribeSession;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.activity.BizListActivity;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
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

	/** The left menu names the account and opens the settings. */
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

	/** Signs in, syncs the catalogue and subscribes the column as its subscribe button does. */
	private void subscribe(int column) throws Exception {
		SignedInTestSupport.signIn(app);
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		SubscribeDbManager catalogue = new SubscribeDbManager(app);
		SignedInTestSupport.idleUntil(() -> catalogue.getMagazineById(column) != null);
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(column), 0, "", false);
	}

	/** The newspaper tab lists the subscriptions, the favourites first; a subscribed column opens its articles. */
	@Test
	public void theNewspaperTabOpensTheFavouritesAndAColumn() throws Exception {
		subscribe(101);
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

	/** The public-service tab lists the subscribed service account with its icon. */
	@Test
	public void thePublicServiceTabShowsTheServiceIcon() throws Exception {
		subscribe(301);
		FragmentActivity host = host(new PublicServiceFragment());
		final AbsListView grid = (AbsListView) host.findViewById(R.id.gvSubscribeList);
		SignedInTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		shadowOf(grid).populateItems();
		int at = 0;
		while (!"天气服务".equals(((TextView) grid.getChildAt(at).findViewById(R.id.desc_txt)).getText().toString())) {
			at++;
		}
		final View cell = grid.getChildAt(at);
		final View icon = cell.findViewById(R.id.img_icon);
		SignedInTestSupport.idleUntil(() -> {
			cell.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), 0);
			return icon.getMeasuredWidth() > 0 && icon.getMeasuredHeight() > 0;
		});
	}

	/** A finger held on a reminder row opens its 删除 menu only, not the row's screen behind it. */
	@Test
	public void aHeldReminderRowOpensOnlyItsMenu() throws Exception {
		Robolectric.buildService(OperationBeforeLoginService.class,
				new Intent(OperationBeforeLoginService.getNewDataAction)).create().startCommand(0, 1);
		SubscribeDbManager columns = new SubscribeDbManager(app);
		SignedInTestSupport.idleUntil(() -> columns.getMagazineById(301) != null);
		push(2, 301, "今日有雨");
		AbsListView list = (AbsListView) Robolectric.buildActivity(RemindActivity.class).setup().get().findViewById(R.id.remind_list);
		SubscribeSession.hold(list.getChildAt(0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A reminder as the push SDK hands it to the manifest's push receiver: the title encoded as the server sends it. */
	private void push(int type, int columnId, String title) throws Exception {
		JSONObject content = new JSONObject().put("columnid", columnId)
				.put("title", new String(TextCodec.encode(title.getBytes("UTF-8")), "UTF-8"));
		JSONObject msg = new JSONObject().put("type", type).put("pushtype", 0).put("content", content.toString());
		app.sendBroadcast(new Intent("cn.evledex.pns.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("cn.evledex.extra_topic", "topic")
				.putExtra("cn.evledex.extra_message", new JSONObject().put("msgtype", String.valueOf(type))
						.put("msg", msg.toString()).toString()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(AbsListView list, int row, int id) {
		TextView text = (TextView) list.getChildAt(row).findViewById(id);
		return text.isShown() ? text.getText().toString() : "";
	}

	/**
	 * Pushed column, magazine and service reminders are listed with their counts; each opens its
	 * column, magazine or service account, and the list shows its count gone.
	 */
	@Test
	public void pushedRemindersAreListedAndOpenTheirTargets() throws Exception {
		// the catalogue of the start-up fetch: column 101, magazine 201, service account 301
		Robolectric.buildService(OperationBeforeLoginService.class,
				new Intent(OperationBeforeLoginService.getNewDataAction)).create().startCommand(0, 1);
		SubscribeDbManager columns = new SubscribeDbManager(app);
		SubscribeItemDao magazines = new SubscribeItemDao(app);
		SignedInTestSupport.idleUntil(() -> columns.getMagazineById(301) != null && magazines.getItem(201) != null);
		push(1, 101, "今日新闻");
		push(2, 201, "新一期");
		push(2, 301, "今日有雨");
		push(2, 301, "明日降温");
		ActivityController<RemindActivity> screen = Robolectric.buildActivity(RemindActivity.class).setup();
		AbsListView list = (AbsListView) screen.get().findViewById(R.id.remind_list);
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// the service account first, then the magazine, then the column
		String[] titles = {"明日降温", "新一期", "今日新闻"}, counts = {"2", "1", "1"};
		for (int row = 0; row < 3; row++) {
			assertEquals(titles[row], rowText(list, row, R.id.subscribe_nearinform_title));
			assertEquals(counts[row], rowText(list, row, R.id.quantity));
		}
		// the service row, like the others, shows its title beside its icon
		assertTrue(list.getChildAt(0).findViewById(R.id.subscribe_nearinform_title).getLeft()
				>= list.getChildAt(0).findViewById(R.id.subscribe_nearinform_icon).getRight());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(301, nextStarted(BizListActivity.class).getIntExtra("columnId", 0));
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(201, nextStarted(MagazineContentListActivity.class).getIntExtra("magazineId", 0));
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals(101, ((SubscribeInfo) nextStarted(ContentListActivity.class).getSerializableExtra("columnbaseinfo")).type);
		screen.pause().resume();
		shadowOf(list).populateItems();
		for (int row = 0; row < 3; row++) {
			assertEquals("", rowText(list, row, R.id.quantity));
		}
	}
}
