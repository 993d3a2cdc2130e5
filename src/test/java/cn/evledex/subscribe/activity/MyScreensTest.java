package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.task.ItemListTask;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.MailListUtils;
import cn.evledex.subscribe.utils.TimerSyncColumnAndMagazineReceiver;
import mail139.mpost.MPostTestRunner;

/**
 * The signed-in user's own screens: bill mails, favourites, my services.
 */
@RunWith(MPostTestRunner.class)
public class MyScreensTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignedInTestSupport.signIn(app);
	}

	private static String webData(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The bill list comes from the stand-in's bill mails and a bill opens with its text. */
	@Test
	public void billListAndDetail() throws Exception {
		ActivityController<BillListActivity> screen = Robolectric.buildActivity(BillListActivity.class).setup();
		SignedInTestSupport.idleUntil(() -> MailListUtils.loadMails(app, -101).size() == 2);
		// the list reloads the stored bills whenever it shows again
		BillListActivity list = screen.pause().resume().get();
		ListView bills = (ListView) list.findViewById(R.id.billlist);
		assertEquals(2, bills.getAdapter().getCount());
		shadowOf(bills).populateItems();
		bills.performItemClick(bills.getChildAt(0), 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(BillDetailActivity.class.getName(), open.getComponent().getClassName());

		BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
		final WebView web = (WebView) detail.findViewById(R.id.billdetailweb);
		SignedInTestSupport.idleUntil(() -> webData(web).contains("合计"));
		// loaded: no retry button under it
		assertFalse(detail.findViewById(R.id.refresh_for_detail).isShown());
		detail.findViewById(R.id.topbar_leftImg).performClick();
		assertTrue(detail.isFinishing());
	}

	/** An article marked favourite in the reader shows in My favourites and opens the reader again. */
	@Test
	public void favouriteArticleIsListedAndOpens() throws Exception {
		DownloadItem column = new DownloadItem();
		column.setId(101);
		new ItemListTask(app, column).run();
		SubscribeRepository articles = new SubscribeRepository(app);
		PeriodicalInfo article = (PeriodicalInfo) articles.getItemById(1002);
		articles.setFavorite(Integer.toString(article.id), true);

		MyFavoritesActivity favourites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		ListView list = favourites.favoriteListView;
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		TextView label = (TextView) list.getChildAt(0).findViewById(R.id.item_label);
		assertEquals(article.title, label.getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent read = shadowOf(favourites).getNextStartedActivity();
		assertTrue(read.getComponent().getClassName(), read.getComponent().getClassName().startsWith(ContentDetailActivity.class.getName()));
		favourites.findViewById(R.id.topbar_leftImg).performClick();
		assertTrue(favourites.isFinishing());
	}

	/** An article marked favourite in the reader while My favourites waits below shows there on return. */
	@Test
	public void favouriteMarkedElsewhereShowsOnReturn() throws Exception {
		DownloadItem column = new DownloadItem();
		column.setId(101);
		new ItemListTask(app, column).run();
		SubscribeRepository articles = new SubscribeRepository(app);
		articles.setFavorite(Integer.toString(((PeriodicalInfo) articles.getItemById(1002)).id), true);
		ActivityController<MyFavoritesActivity> screen = Robolectric.buildActivity(MyFavoritesActivity.class).setup();
		assertEquals(1, screen.get().favoriteListView.getAdapter().getCount());

		screen.pause().stop();
		articles.setFavorite(Integer.toString(((PeriodicalInfo) articles.getItemById(1001)).id), true);
		MyFavoritesActivity favourites = screen.restart().start().resume().get();
		assertEquals(2, favourites.favoriteListView.getAdapter().getCount());
	}

	/** My services lists the subscribed service account with its icon; its delete button unsubscribes it. */
	@Test
	public void myServicesListsSubscribedService() throws Exception {
		TimerSyncColumnAndMagazineReceiver.syncColumns(app);
		final SubscribeDbManager catalogue = new SubscribeDbManager(app);
		SignedInTestSupport.idleUntil(() -> catalogue.getMagazineById(301) != null);
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(301), 0, "", false);

		Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityNavigator.openMyService(contacts);
		Intent open = shadowOf(contacts).getNextStartedActivity();
		FromConnectActivity services = Robolectric.buildActivity(FromConnectActivity.class, open).setup().get();
		ListView list = (ListView) services.findViewById(R.id.addpage_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("天气服务", ((TextView) row.findViewById(R.id.service_title)).getText().toString());
		SubscribeSession.await(() -> SubscribeSession.takesRoom(row, row.findViewById(R.id.service_icon)));
		// its unsubscribe button shows and takes the service off the list
		assertTrue(SubscribeSession.takesRoom(row, row.findViewById(R.id.delete_service)));
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(301));
		row.findViewById(R.id.delete_service).performClick();
		SubscribeSession.await(() -> !SubscribeSession.serverSubscribed(301));
		assertEquals(0, list.getAdapter().getCount());
	}
}
