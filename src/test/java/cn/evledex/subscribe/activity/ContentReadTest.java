package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.view.FlowView;
import mail139.mpost.MPostTestRunner;

/** An RSS column's article list and its readers, on the articles the stand-in serves. */
@RunWith(MPostTestRunner.class)
public class ContentReadTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SubscribeSession.signIn(app);
		SubscribeSession.fetchColumns(app);
	}

	/** Opens the column's article list as its detail page does and waits for the served articles. */
	private ContentListActivity openList(int columnId) throws Exception {
		SubscribeMainActivity from = Robolectric.buildActivity(SubscribeMainActivity.class).get();
		ActivityNavigator.openContentList(from, new SubscribeDbManager(app).getMagazineById(columnId));
		Intent intent = shadowOf(from).getNextStartedActivity();
		ContentListActivity list = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
		SubscribeSession.await(() -> list.pageItems != null && list.pageItems.size() > 0);
		return list;
	}

	/** The list fetches the column's articles, newest first; an article opens its reader. */
	@Test
	public void listShowsArticlesAndOpensOne() throws Exception {
		ContentListActivity list = openList(101);
		assertEquals(3, list.pageItems.size());
		assertEquals("早间新闻：图书馆延长开放", ((PeriodicalInfo) list.pageItems.get(0)).title);
		shadowOf(list.listView).performItemClick(1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("columnId", 0));
	}

	/** The reader fetches the article's text from the server and shows it in its web view. */
	@Test
	public void articleTextIsFetchedAndShown() throws Exception {
		ContentListActivity list = openList(101);
		shadowOf(list.listView).performItemClick(2);
		Intent intent = shadowOf(list).getNextStartedActivity();
		ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
		assertEquals(1002, detail.itemId);
		SubscribeSession.await(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("三号线今日开通"));
		// the error views wait for an error
		assertFalse(detail.findViewById(R.id.checkNetwork).isShown());
		assertFalse(detail.findViewById(R.id.mail_list_ERROR).isShown());
	}

	/** Under its title the reader shows the article's publish time and its column as source. */
	@Test
	public void articleShowsItsTimeAndSource() throws Exception {
		ContentListActivity list = openList(101);
		shadowOf(list.listView).performItemClick(2);
		ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		SubscribeSession.await(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("2026年12月11日 07:00&nbsp;&nbsp;&nbsp;来源：早间新闻"));
	}

	/** The reader's menus: the favourite button lists the article in My favourites; the font size menu stores the size and applies it to the page; share by mail opens the compose screen with the article. */
	@Test
	public void articleMenusFavouriteFontSizeAndShare() throws Exception {
		ContentListActivity list = openList(101);
		shadowOf(list.listView).performItemClick(2);
		ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		SubscribeSession.await(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);

		detail.findViewById(R.id.secondBtn).performClick();
		assertEquals(1, Robolectric.buildActivity(MyFavoritesActivity.class).setup().get().favorites.size());

		detail.findViewById(R.id.thirdBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.FontTextSuperLarge).performClick();
		assertEquals("48", app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getString("fontSize", null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("javascript:changefont(22)", shadowOf(detail.webView).getLastLoadedUrl());

		detail.findViewById(R.id.fourthBtn).performClick();
		GridView targets = SubscribeSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		shadowOf(targets).performItemClick(1);
		Intent compose = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComposeActivity.class.getName(), compose.getComponent().getClassName());
		assertTrue(((MailInfo) compose.getSerializableExtra("mailinfo")).shareInfo.content.contains("三号线今日开通"));
	}

	/** A paid column's article, unsubscribed: the server refuses the text and the reader says it could not load it. */
	@Test
	public void refusedPaidArticleShowsLoadFailure() throws Exception {
		ContentListActivity list = openList(103);
		shadowOf(list.listView).performItemClick(1);
		ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		TextView message = (TextView) detail.findViewById(R.id.mail_content_ERROR_content);
		SubscribeSession.await(() -> message.isShown() && message.getText().toString().startsWith("内容加载失败"));
		assertEquals(null, shadowOf(detail.webView).getLastLoadDataWithBaseURL());
	}

	/** A picture column's article opens the picture reader, which fetches its pictures; a picture opens the pager with its caption. */
	@Test
	public void pictureArticleLoadsItsPictures() throws Exception {
		ContentListActivity list = openList(102);
		shadowOf(list.listView).performItemClick(2);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ContentIMGDetailActivity.class.getName(), intent.getComponent().getClassName());
		ContentIMGDetailActivity detail = Robolectric.buildActivity(ContentIMGDetailActivity.class, intent).setup().get();
		assertEquals(1101, detail.itemId);
		SubscribeSession.await(() -> detail.imageList != null && detail.imageList.size() > 0);
		assertEquals("http://mpost.mail.10086.cn/WebService/img/tech1.png", detail.imageList.get(0).imageUrl);

		// A picture opens the full-screen pager over the article's pictures
		SubscribeSession.await(() -> SubscribeSession.find(detail.getWindow().getDecorView(), FlowView.class) != null);
		SubscribeSession.find(detail.getWindow().getDecorView(), FlowView.class).performClick();
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertFalse(detail.findViewById(R.id.btn_refresh).isShown());
		ContentIMGViewPage page = Robolectric.buildActivity(ContentIMGViewPage.class, pager).setup().get();
		assertEquals(detail.imageList.size(), page.viewPager.getAdapter().getCount());
		// the picture's caption, as served
		TextView caption = (TextView) page.pageViews.get(0).findViewById(R.id.txtVPPageSummary);
		assertEquals("新款手机续航提升 20%，售价不变。", caption.getText().toString());
		// the caption button hides the caption, and a second touch shows it again
		SubscribeSession.tap(page.findViewById(R.id.imageviewer_favorite));
		assertFalse(caption.isShown());
		SubscribeSession.tap(page.findViewById(R.id.imageviewer_favorite));
		assertTrue(caption.isShown());
	}
}
