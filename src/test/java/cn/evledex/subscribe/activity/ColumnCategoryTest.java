package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;
import mail139.mpost.MPostTestRunner;

/** The category pages, on the categories and columns the stand-in serves. */
@RunWith(MPostTestRunner.class)
public class ColumnCategoryTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the screens keep their database helpers in static fields: drop the last test's
		ColumnSubscribeActivity.syncHelper = null;
		ColumnSubscribeActivity.dataSource = null;
		LocalNewsActivity.newsDao = null;
		SubscribeSession.signIn(app);
		SubscribeSession.fetchColumns(app);
	}

	/** The kiosk lists the served categories; a category opens its column list; typed pinyin finds a column, whose hit opens its detail. */
	@Test
	public void categoriesListOpenColumnsAndSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		ActivityNavigator.openColumnCategory(main);
		Intent opened = shadowOf(main).getNextStartedActivity();
		ColumnCategoryActivity activity = Robolectric.buildActivity(ColumnCategoryActivity.class, opened).setup().get();
		ListView list = activity.listView;
		assertEquals("新闻", ((ColumnInfo) list.getAdapter().getItem(0)).name);
		// the magazine category (type 1) and the columns' ones (type 0) alike
		assertEquals("生活", ((ColumnInfo) list.getAdapter().getItem(1)).name);
		// 服务号 (3) holds only the service account 301, which the app files under the services (2000000000): not listed
		assertEquals("本地新闻", ((ColumnInfo) list.getAdapter().getItem(2)).name);
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ColumnSubscribeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("categoryid"));

		activity.searchEditText.setText("keji");
		assertEquals("科技快讯", ((SubscribeInfo) activity.listView.getAdapter().getItem(1)).name);
		shadowOf(activity.listView).performItemClick(1);
		opened = shadowOf(activity).getNextStartedActivity();
		SubscribeDetailActivity detail = Robolectric.buildActivity(SubscribeDetailActivity.class, opened).setup().get();
		assertEquals("科技快讯", ((TextView) detail.findViewById(2131231445)).getText().toString());
	}

	/** A category lists its columns with their pictures; a free column's badge subscribes it (server and local) and the magazine items are refreshed, a second tap unsubscribes it. */
	@Test
	public void freeColumnSubscribesAndUnsubscribes() throws Exception {
		Intent intent = new Intent(app, ColumnSubscribeActivity.class).putExtra("categoryid", "1")
				.putExtra("categoryname", "新闻").putExtra("categorytype", 0);
		ColumnSubscribeActivity activity = Robolectric.buildActivity(ColumnSubscribeActivity.class, intent).setup().get();
		ListView list = activity.listView;
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("科技快讯", ((SubscribeInfo) list.getAdapter().getItem(1)).name);
		View row = list.getAdapter().getView(1, null, list);
		ImageView picture = (ImageView) row.findViewById(R.id.left_align_imageview);
		SubscribeSession.await(() -> picture.getDrawable() != null);
		View badge = row.findViewById(R.id.badge_imageview);
		assertTrue(SubscribeSession.takesRoom(row, badge));
		// the stand-in is shared: whatever the start, one tap turns it over and a second one back
		boolean before = SubscribeSession.serverSubscribed(102);
		// after a subscription the list refreshes the magazine items: the stand-in's reply is read
		final boolean[] itemsRead = new boolean[1];
		MessageDispatcher.getInstance().register(65568, (o, msg) -> itemsRead[0] = true);
		MessageDispatcher.getInstance().register(65569, (o, msg) -> itemsRead[0] = true);
		badge.performClick();
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(102) != before
				&& new SubscribeDbAdapter(app).getSubscribeById(102).sync == (before ? 1 : 0));
		badge.performClick();
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(102) == before);
		SubscribeSession.await(() -> itemsRead[0]);
	}

	/** The subscription centre lists its two entries by name; the kiosk entry opens the category page; typed pinyin finds a column, whose hit opens its detail. */
	@Test
	public void homeListsEntriesOpensKioskAndSearches() {
		SubscribeMainActivity activity = Robolectric.buildActivity(SubscribeMainActivity.class).setup().get();
		assertEquals(2, activity.listView.getAdapter().getCount());
		View kiosk = activity.listView.getAdapter().getView(1, null, activity.listView);
		assertEquals("报刊亭", ((TextView) kiosk.findViewById(R.id.titleTxt)).getText().toString());
		shadowOf(activity.listView).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ColumnCategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3000000000", next.getStringExtra("categoryid"));

		activity.searchEditText.setText("zaojian");
		assertEquals("早间新闻", ((SubscribeInfo) activity.listView.getAdapter().getItem(1)).name);
		shadowOf(activity.listView).performItemClick(1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubscribeDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(101, opened.getIntExtra("columnid", 0));
	}

	/** Touches the detail's message reminder, which turns its check box off. */
	private static void remindToggles(SubscribeDetailActivity detail) {
		SubscribeSession.tap(detail, "接收新消息提醒");
		assertEquals(R.drawable.ic_checkbox_off,
				shadowOf(((ImageView) detail.findViewById(R.id.check)).getDrawable()).getCreatedFromResId());
	}

	/** Whether the list's pull-to-refresh header is out of sight once its items are in. */
	private static boolean headerHidden(ListView list) {
		SubscribeSession.idle();
		return list.getChildAt(0).getHeight() == 0;
	}

	/**
	 * A column row opens its detail page, which shows the column with its picture and, touched where its words show, its
	 * message reminder and its article list (no header strip under its title bar); in a later session (the
	 * served columns now count this account's subscription) the free column's detail unsubscribes it at once.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "xhdpi")
	public void detailShowsColumnOpensListAndUnsubscribes() throws Exception {
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(101), 0, "", false);
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(101));
		app.deleteDatabase("readerlma.db"); // a new install on the same account
		SubscribeSession.fetchColumns(app);
		SubscribeSession.await(() -> new SubscribeDbAdapter(app).getSubscribeById(101) != null);
		Intent intent = new Intent(app, ColumnSubscribeActivity.class).putExtra("categoryid", "1")
				.putExtra("categoryname", "新闻").putExtra("categorytype", 0);
		ColumnSubscribeActivity columns = Robolectric.buildActivity(ColumnSubscribeActivity.class, intent).setup().get();
		shadowOf(columns.listView).performItemClick(0);
		Intent opened = shadowOf(columns).getNextStartedActivity();
		SubscribeDetailActivity detail = Robolectric.buildActivity(SubscribeDetailActivity.class, opened).setup().get();
		assertEquals("早间新闻", ((TextView) detail.findViewById(2131231445)).getText().toString());
		assertEquals("每天早上的新闻摘要", ((TextView) detail.findViewById(2131231638)).getText().toString());
		SubscribeSession.await(() -> detail.findViewById(2131231636).getBackground() instanceof BitmapDrawable);
		remindToggles(detail);
		SubscribeSession.tap(detail, "查看历史消息");
		Intent list = shadowOf(detail).getNextStartedActivity();
		assertEquals(ContentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(101, ((SubscribeInfo) list.getSerializableExtra("columnbaseinfo")).type);
		ContentListActivity articles = Robolectric.buildActivity(ContentListActivity.class, list).setup().get();
		SubscribeSession.await(() -> articles.pageItems != null && articles.pageItems.size() > 0);
		assertTrue(headerHidden(articles.listView));

		SubscribeSession.tap(detail, "退订");
		SubscribeSession.await(() -> !SubscribeSession.serverSubscribed(101));
	}

	/** A detail page opened for a column the app does not hold stays up while another detail unsubscribes. */
	@Test
	public void detailOfAnUnknownColumnOutlastsAnUnsubscribeElsewhere() throws Exception {
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(101), 0, "", false);
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(101));
		SubscribeSession.fetchColumns(app);
		SubscribeSession.await(() -> new SubscribeDbAdapter(app).getSubscribeById(101) != null);
		SubscribeDetailActivity unknown = Robolectric.buildActivity(SubscribeDetailActivity.class,
				new Intent(app, SubscribeDetailActivity.class).putExtra("columnid", 999)).setup().get();
		SubscribeDetailActivity detail = Robolectric.buildActivity(SubscribeDetailActivity.class,
				new Intent(app, SubscribeDetailActivity.class).putExtra("columnid", 101)).setup().get();

		SubscribeSession.tap(detail, "退订");
		SubscribeSession.await(() -> !SubscribeSession.serverSubscribed(101));
		SubscribeSession.idle();
		assertFalse(unknown.isFinishing());
	}

	/**
	 * The 生活 category lists its magazines; a magazine's detail shows it and, touched where its
	 * words show, toggles its reminder, opens its issues (no header strip) and subscribes it or not.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "xhdpi")
	public void magazineDetailShowsOpensAndSubscribesIt() throws Exception {
		ColumnCategoryActivity categories = Robolectric.buildActivity(ColumnCategoryActivity.class).setup().get();
		shadowOf(categories.listView).performItemClick(1);
		ColumnSubscribeActivity magazines = Robolectric.buildActivity(ColumnSubscribeActivity.class,
				shadowOf(categories).getNextStartedActivity()).setup().get();
		int row = 0;
		while (!"城市生活周刊".equals(((SubscribeInfo) magazines.listView.getAdapter().getItem(row)).name)) {
			row++;
		}
		shadowOf(magazines.listView).performItemClick(row);
		SubscribeDetailActivity detail = Robolectric.buildActivity(SubscribeDetailActivity.class,
				shadowOf(magazines).getNextStartedActivity()).setup().get();
		assertEquals("城市生活周刊", ((TextView) detail.findViewById(2131231445)).getText().toString());
		assertEquals("每周一期的城市生活杂志", ((TextView) detail.findViewById(2131231638)).getText().toString());
		remindToggles(detail);
		SubscribeSession.tap(detail, "查看历史消息");
		Intent issues = shadowOf(detail).getNextStartedActivity();
		assertEquals(MagazineContentListActivity.class.getName(), issues.getComponent().getClassName());
		assertEquals(201, issues.getIntExtra("magazineId", 0));
		assertEquals("1", issues.getStringExtra("magazineItemIsPicture"));
		MagazineContentListActivity magazine = Robolectric.buildActivity(MagazineContentListActivity.class, issues).setup().get();
		SubscribeSession.await(() -> magazine.pagedContent != null && magazine.pagedContent.size() > 0);
		assertTrue(headerHidden(magazine.listView));
		// the stand-in is shared: whatever the start, the bar's word turns the subscription over
		boolean before = SubscribeSession.serverSubscribed(201);
		String word = ((TextView) detail.findViewById(R.id.textview_order)).getText().toString();
		assertTrue(word, "订阅".equals(word) || "退订".equals(word));
		SubscribeSession.tap(detail, word);
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(201) != before);
		// and back, once the answer turned the bar's word over, leaving the shared stand-in as found
		String back = "订阅".equals(word) ? "退订" : "订阅";
		SubscribeSession.await(() -> back.equals(((TextView) detail.findViewById(R.id.textview_order)).getText().toString()));
		SubscribeSession.tap(detail, back);
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(201) == before);
	}

	/** 生活 shows the check mark once its magazine 读书月刊 is subscribed by a touch on its badge, and only then. */
	@Test
	public void aMagazineSubscribedByTouchMarksItsCategory() throws Exception {
		// the stand-in is shared: 生活's magazines start unsubscribed
		new SubscribeDbAdapter(app).unsubscribeColumns(app, Arrays.asList(201, 202));
		SubscribeSession.await(() -> !SubscribeSession.serverSubscribed(201) && !SubscribeSession.serverSubscribed(202));
		ColumnCategoryActivity categories = Robolectric.buildActivity(ColumnCategoryActivity.class).setup().get();
		View life = categories.listView.getChildAt(1);
		assertEquals(View.INVISIBLE, life.findViewById(R.id.checkIconID).getVisibility());
		SubscribeSession.tap(life);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list clicks its row once the press shows
		ColumnSubscribeActivity magazines = Robolectric.buildActivity(ColumnSubscribeActivity.class,
				shadowOf(categories).getNextStartedActivity()).setup().get();
		View[] book = new View[1];
		SubscribeSession.await(() -> {
			for (int row = 0; row < magazines.listView.getChildCount(); row++) {
				TextView title = (TextView) magazines.listView.getChildAt(row).findViewById(R.id.content_item_title_textview);
				if (title != null && "读书月刊".equals(title.getText().toString())) {
					book[0] = magazines.listView.getChildAt(row);
				}
			}
			return book[0] != null;
		});
		SubscribeSession.tap(book[0].findViewById(R.id.badge_imageview));
		SubscribeSession.await(() -> new SubscribeDbAdapter(app).isSubscribed(202));
		categories = Robolectric.buildActivity(ColumnCategoryActivity.class).setup().get();
		assertEquals(View.VISIBLE, categories.listView.getChildAt(1).findViewById(R.id.checkIconID).getVisibility());
		assertEquals(View.INVISIBLE, categories.listView.getChildAt(2).findViewById(R.id.checkIconID).getVisibility());
		new SubscribeDbAdapter(app).unsubscribeColumns(app, Arrays.asList(202));
		SubscribeSession.await(() -> !SubscribeSession.serverSubscribed(202));
	}

	/** A paid column asks for confirmation, the server answers with its pay page, which opens; unpaid, the column stays unsubscribed. Its detail page asks the same. */
	@Test
	public void paidColumnOpensPayPageAndStaysUnsubscribed() throws Exception {
		Intent intent = new Intent(app, ColumnSubscribeActivity.class).putExtra("categoryid", "1")
				.putExtra("categoryname", "新闻").putExtra("categorytype", 0);
		ColumnSubscribeActivity activity = Robolectric.buildActivity(ColumnSubscribeActivity.class, intent).setup().get();
		ListView list = activity.listView;
		assertEquals("财经内参", ((SubscribeInfo) list.getAdapter().getItem(2)).name);
		// its detail page asks with the column's charge before subscribing
		shadowOf(list).performItemClick(2);
		SubscribeDetailActivity detail = Robolectric.buildActivity(SubscribeDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.layout_order).performClick();
		Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("确认订阅", ((TextView) asked.findViewById(R.id.txv_system_dialog_tittle)).getText().toString());
		assertTrue(((TextView) asked.findViewById(R.id.txv_system_dialog_message)).getText().toString().contains("5元/月"));
		asked.findViewById(R.id.btn_system_dialog_cancel).performClick();
		list.getAdapter().getView(2, null, list).findViewById(R.id.badge_imageview).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认订阅", ((TextView) confirm.findViewById(R.id.text_title)).getText().toString());
		confirm.findViewById(R.id.dailog_btn_ok).performClick();
		SubscribeSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("data").contains("/WebService/pay/page.do?TransactionId="));
		Robolectric.buildActivity(PayWebViewActivity.class, pay).setup();
		assertTrue(PayWebViewActivity.isActive);
		assertFalse(SubscribeSession.serverSubscribed(103));
	}

	/**
	 * Without location the local news category asks to turn it on, and its setting button opens the location
	 * settings; with location it lists its columns, the one of the located province first.
	 */
	@Test
	public void localNewsAsksForLocationThenPutsLocatedProvinceFirst() throws Exception {
		app.getSharedPreferences(com.cmcc.api.fpp.c.a_2.PREFS, 0).edit().putString("address", "广东省广州市").commit();
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ColumnCategoryActivity categories = Robolectric.buildActivity(ColumnCategoryActivity.class).setup().get();
		int row = -1;
		for (int i = 0; i < categories.listView.getAdapter().getCount(); i++) {
			if ("本地新闻".equals(((ColumnInfo) categories.listView.getAdapter().getItem(i)).name)) {
				row = i;
			}
		}
		shadowOf(categories.listView).performItemClick(row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请开启GPS定位", ((TextView) dialog.findViewById(R.id.create_group_title_content)).getText().toString());
		dialog.findViewById(R.id.setting).performClick();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(categories).getNextStartedActivity().getAction());

		// location turned on in the settings
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(categories.listView).performItemClick(row);
		Intent opened = shadowOf(categories).getNextStartedActivity();
		assertEquals(LocalNewsActivity.class.getName(), opened.getComponent().getClassName());
		LocalNewsActivity activity = Robolectric.buildActivity(LocalNewsActivity.class, opened).setup().get();
		SubscribeSession.await(() -> activity.searchMode);
		assertEquals("你可能喜欢", LocalNewsActivity.newsList.get(0).getName());
		assertEquals("广东新闻", LocalNewsActivity.newsList.get(1).getName());
		assertEquals("北京新闻", LocalNewsActivity.newsList.get(3).getName());
	}

	/** The custom feed screen returns the entered address; an empty one is refused. */
	@Test
	public void customFeedAddressIsReturned() {
		AddCustomSubscriptionActivity activity = Robolectric.buildActivity(AddCustomSubscriptionActivity.class).setup().get();
		activity.findViewById(R.id.rss_address_submit).performClick();
		assertFalse(activity.isFinishing());
		activity.urlEditText.setText("http://127.0.0.1:18080/rss.xml");
		activity.findViewById(R.id.rss_address_submit).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("http://127.0.0.1:18080/rss.xml", shadowOf(activity).getResultIntent().getStringExtra("rssAddress"));
	}
}
