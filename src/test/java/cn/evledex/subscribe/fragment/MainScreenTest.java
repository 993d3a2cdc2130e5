package cn.evledex.subscribe.fragment;

import static cn.evledex.subscribe.activity.StartFlowTest.idleUntil;
import static cn.evledex.subscribe.activity.StartFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.calendar.sync.SyncService;
import cn.evledex.pns.core.PushManager;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.BillListActivity;
import cn.evledex.subscribe.activity.ColumnCategoryActivity;
import cn.evledex.subscribe.activity.LoginActivity;
import cn.evledex.subscribe.activity.MainActivity;
import cn.evledex.subscribe.activity.MyFavoritesActivity;
import cn.evledex.subscribe.activity.Setting;
import cn.evledex.subscribe.activity.SignInTest;
import cn.evledex.subscribe.activity.StartFlowTest;
import cn.evledex.subscribe.activity.SubscribeSession;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.plugin.biz.activity.BizListActivity;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.utils.TimerSyncColumnAndMagazineReceiver;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import cn.evledex.subscribe.plugin.postcard.activity.PostcardMainActivity;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;
import mail139.mpost.MPostTestRunner;

/**
 * The main screen of a signed-in account (13800000000 on the stand-in server) and its tabs.
 */
@RunWith(MPostTestRunner.class)
public class MainScreenTest {

	private MainActivity main;

	@Before
	public void openMain() throws Exception {
		StartFlowTest.freshDispatcher();
		Application app = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put("name", "13800000000");
		values.put("password", "test1234");
		new AccountDao(app).saveAccount(values);
		SignInTest.signedIn();
		SyncService sync = Robolectric.buildService(SyncService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
				sync.onBind(new Intent()));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The home grid starts with the bills, which open the bill list; a subscribed service account's
	 * cell opens its list and leaves it subscribed; the grid ends with "add".
	 */
	@Test
	public void theHomeGridOpensItsCells() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the catalogue as the start-up fetch the Application asks for leaves it (services and columns both)
		Robolectric.buildService(OperationBeforeLoginService.class, StartFlowTest.nextService(OperationBeforeLoginService.class))
				.create().startCommand(0, 1);
		SubscribeDbManager catalogue = new SubscribeDbManager(app);
		idleUntil(() -> catalogue.getMagazineById(301) != null);
		SubscribeDbAdapter subscribes = new SubscribeDbAdapter(app);
		subscribes.addSubscribes(app, Arrays.asList(301), 0, "", false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.findViewById(R.id.subscribeGrid);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNotNull(nextStarted(BillListActivity.class));
		int cell = titles(grid).indexOf("天气服务"); // among what the shared stand-in holds subscribed
		grid.performItemClick(grid.getChildAt(cell), cell, 0);
		assertEquals(301, nextStarted(BizListActivity.class).getIntExtra("columnId", 0));
		assertEquals(0, subscribes.getSubscribeById(301).sync); // its state: still subscribed
		// its last cell, "add", goes to the discovery tab, where columns are added
		int add = grid.getAdapter().getCount() - 1;
		assertTrue("the add cell can be tapped", grid.getChildAt(add).getHeight() >= 48 * main.getResources().getDisplayMetrics().density);
		grid.performItemClick(grid.getChildAt(add), add, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.layout_discovery3).isShown());
		// back on the home tab, its grid shows again
		main.findViewById(R.id.tabBar_mail).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.subscribeGrid).isShown());
	}

	/**
	 * A finger held on 我的收藏 opens its menu and not the cell behind it; the menu's 打开 opens the
	 * favourites.
	 */
	@Test
	public void aHeldFingerOnAGridCellOpensItsMenu() {
		SubscribeSession.hold(((GridView) main.findViewById(R.id.subscribeGrid)).getChildAt(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(nextStarted(MyFavoritesActivity.class));
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_screen_dialog_list_view);
		SubscribeSession.tap(menu.getChildAt(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotNull(nextStarted(MyFavoritesActivity.class));
	}

	/**
	 * 移至首位 on 早间新闻 (a finger held on its cell) puts its cell first once the server's answer is in
	 * (65539), and every other cell (城市生活周刊, 天气服务 and the others) stays.
	 */
	@Test
	@Config(qualifiers = "h800dp") // a phone tall enough to show every cell of the grid
	public void movingACellToTheTopKeepsTheOtherCells() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(OperationBeforeLoginService.class, StartFlowTest.nextService(OperationBeforeLoginService.class))
				.create().startCommand(0, 1);
		SubscribeDbManager catalogue = new SubscribeDbManager(app);
		idleUntil(() -> catalogue.getMagazineById(101) != null && catalogue.getMagazineById(301) != null);
		final boolean[] done = new boolean[2];
		MessageDispatcher.getInstance().register(65540, (o, msg) -> done[0] = true);
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(101, 201, 301), 0, "", false);
		idleUntil(() -> done[0]);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.findViewById(R.id.subscribeGrid);
		List<String> before = titles(grid);
		assertTrue(before.containsAll(Arrays.asList("早间新闻", "城市生活周刊", "天气服务")));
		assertFalse("早间新闻".equals(before.get(2)));
		SubscribeSession.hold(grid.getChildAt(before.indexOf("早间新闻")));
		MessageDispatcher.getInstance().register(65539, (o, msg) -> done[1] = true);
		SubscribeSession.tap(SubscribeSession.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				v -> v instanceof TextView && "移至首位".equals(((TextView) v).getText().toString())));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		idleUntil(() -> done[1]);
		List<String> after = titles(grid);
		assertTrue(after + "", after.containsAll(before));
		assertEquals("早间新闻", after.get(2));
	}

	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MixedInfo) grid.getAdapter().getItem(i)).title);
		}
		return titles;
	}

	/**
	 * With nothing new the tab bar shows no mark; columns that come in once the first fetch
	 * is done (here, the database lost after it) mark 发现 and its 报刊亭 row; touched, 发现 takes its mark off and
	 * 报刊亭 opens the column categories.
	 */
	@Test
	public void theDiscoveryTabOpensTheCategories() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(main.findViewById(R.id.tabBar_redCircle).isShown());
		View badge = main.findViewById(R.id.tabBar_badge);
		assertTrue(!badge.isShown() && badge.getParent() == main.findViewById(R.id.tabBar_my));
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		idleUntil(() -> new SubscribeDbManager(app).getMagazineById(101) != null);
		app.deleteDatabase("readerlma.db");
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		idleUntil(() -> new SubscribeDbManager(app).getMagazineById(101) != null);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View mark = main.findViewById(R.id.tabBar_redCircle);
		assertTrue(mark.isShown() && mark.getParent() == main.findViewById(R.id.tabBar_discovery));
		SubscribeSession.tap(main, "发现");
		assertFalse(mark.isShown());
		assertFalse(main.findViewById(R.id.iv_handle3).isShown()); // nothing shows it
		View dot = main.findViewById(R.id.iv_handle1);
		assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0);
		SubscribeSession.tap(main, "报刊亭");
		assertNotNull(nextStarted(ColumnCategoryActivity.class));
	}

	/** The my tab opens the settings. */
	@Test
	public void theMyTabOpensTheSettings() {
		main.findViewById(R.id.tabBar_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.row_msg).performClick();
		assertNotNull(nextStarted(Setting.class));
	}

	/** The my tab's postcard row opens the postcard home, which shows the server's gallery. */
	@Test
	public void theMyTabOpensThePostcardGallery() throws Exception {
		main.findViewById(R.id.tabBar_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.row_sync).performClick();
		Intent open = nextStarted(PostcardMainActivity.class);
		final PostcardMainActivity postcards = Robolectric.buildActivity(PostcardMainActivity.class, open).setup().get();
		final GridView gallery = (GridView) postcards.findViewById(R.id.grid_view);
		idleUntil(() -> gallery.getAdapter().getCount() == 2);
		assertEquals("节日", ((TemplateCategory) gallery.getAdapter().getItem(0)).name);
		assertEquals(View.GONE, postcards.findViewById(R.id.empty_layout).getVisibility());
		assertFalse(postcards.findViewById(R.id.tipText).isShown());
	}

	/** Logging out from the my tab clears the stored account and mailbox, unbinds the push alias and returns to sign-in. */
	@Test
	public void loggingOutClearsTheAccountAndReturnsToSignIn() throws Exception {
		PushManager.getInstance().setEnabled(true);
		PushManager.getInstance().init(main);
		// the user's mailbox, as the mail setup leaves it
		Account mailbox = AccountRepository.getInstance(main).newAccount();
		mailbox.setEmail("13800000000@139.com");
		mailbox.save(AccountRepository.getInstance(main));
		assertTrue(MailLoginManager.isLoggedIn(main));
		main.findViewById(R.id.tabBar_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.row_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_commit).performClick();
		idleUntil(() -> main.isFinishing());
		assertNotNull(nextStarted(LoginActivity.class));
		assertNull(new AccountDao(main).getAccount());
		// the next user signing in gets a mailbox of their own
		assertFalse(MailLoginManager.isLoggedIn(main));
		// the alias sign-in bound gets no more pushes
		assertFalse(PushManager.getInstance().deliverMessage("13800000000" + main.getString(R.string.apns_alias_name), "{}"));
	}
}
