package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.fragment.YuMailFragment;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.update.CheckColumnUpdateTask;
import mail139.mpost.MPostTestRunner;

/** Magazines' issue and article lists and their readers, opened from the home grid on the magazines the stand-in serves. */
@RunWith(MPostTestRunner.class)
public class MagazineReadTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the readers keep fetched articles on the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SubscribeSession.signIn(app);
		SubscribeSession.fetchColumns(app);
	}

	/** The stand-in is shared: 202, no default subscription, is left unsubscribed for the next tests. */
	@After
	public void unsubscribeMagazine() throws Exception {
		if (SubscribeSession.serverSubscribed(202)) {
			new SubscribeDbAdapter(app).unsubscribeColumns(app, Arrays.asList(202));
			SubscribeSession.await(() -> !SubscribeSession.serverSubscribed(202));
		}
	}

	/**
	 * Subscribes the magazine and opens its list from its cell on the home grid, which hands on whether it is a
	 * picture magazine (201 lists its issues, 202 its articles).
	 */
	private MagazineContentListActivity openList(int magazine, int count) throws Exception {
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(magazine), 0, "1000000000", false);
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(magazine));
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YuMailFragment()).commitNow();
		SubscribeSession.idle();
		GridView grid = (GridView) home.findViewById(R.id.subscribeGrid);
		shadowOf(grid).populateItems();
		int cell = 2; // after the bills and the favourites
		while (((MixedInfo) grid.getAdapter().getItem(cell)).id2 != magazine) {
			cell++;
		}
		grid.performItemClick(grid.getChildAt(cell), cell, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		MagazineContentListActivity list = Robolectric.buildActivity(MagazineContentListActivity.class, intent).setup().get();
		// all that is served (the list may show a first part before the rest)
		SubscribeSession.await(() -> list.pagedContent != null && list.pagedContent.size() == count);
		return list;
	}

	/**
	 * The list fetches the magazine's articles, newest first; once all is in, its footer says so and
	 * stops asking for more, and its pull-to-refresh header stays out of sight (on a screen where its arrow is taller).
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void listShowsMagazineArticles() throws Exception {
		MagazineContentListActivity list = openList(202, 3);
		assertEquals("读者来信", list.pagedContent.get(0).title);
		TextView footer = (TextView) list.findViewById(R.id.foot_union_tipsText);
		SubscribeSession.await(() -> "没有更多内容...".equals(footer.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("没有更多内容...", footer.getText().toString());
		assertFalse(list.findViewById(R.id.foot_union_progressBar).isShown());
		assertEquals(0, ((View) list.findViewById(R.id.head_union_tipsTextView).getParent()).getHeight());
	}

	/** An article of the list opens the magazine reader, which fetches and shows its text under its title. */
	@Test
	public void articleOpensReaderWithItsText() throws Exception {
		MagazineContentListActivity list = openList(202, 3);
		shadowOf(list.listView).performItemClick(2);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MagazineContentDetailActivity.class.getName(), intent.getComponent().getClassName());
		MagazineContentDetailActivity detail = Robolectric.buildActivity(MagazineContentDetailActivity.class, intent).setup().get();
		assertEquals(list.pagedContent.get(1).itemId, detail.itemId);
		SubscribeSession.await(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("写作与阅读"));
		// titled with the magazine; the page heads its text with the article's title
		assertEquals("读书月刊", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertTrue(page.contains(">作家访谈</h2>"));
		assertFalse(detail.findViewById(R.id.retry_button).isShown());
	}

	/** The magazine reader's menus: the font size menu stores the size and applies it to the page; share by mail opens the compose screen with the article. */
	@Test
	public void readerMenusSetFontSizeAndShare() throws Exception {
		MagazineContentListActivity list = openList(202, 3);
		shadowOf(list.listView).performItemClick(2);
		MagazineContentDetailActivity detail = Robolectric.buildActivity(MagazineContentDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		SubscribeSession.await(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);

		detail.findViewById(R.id.thirdBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_font_size_small).performClick();
		assertEquals("12", app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getString("fontSize", null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("javascript:changefont(15)", shadowOf(detail.webView).getLastLoadedUrl());

		detail.findViewById(R.id.fourthBtn).performClick();
		GridView targets = SubscribeSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		shadowOf(targets).performItemClick(1);
		Intent compose = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComposeActivity.class.getName(), compose.getComponent().getClassName());
		assertEquals("作家访谈", ((MailInfo) compose.getSerializableExtra("mailinfo")).shareInfo.title);
	}

	/** A picture magazine lists its issues; an issue's pictures are fetched and open the pager. */
	@Test
	public void pictureIssueOpensPager() throws Exception {
		MagazineContentListActivity list = openList(201, 2);
		assertEquals("第 49 期：年货", list.pagedContent.get(0).title);
		shadowOf(list.listView).performItemClick(2);
		SubscribeSession.await(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MagazineIMGViewPage.class.getName(), intent.getComponent().getClassName());
		MagazineIMGViewPage pager = Robolectric.buildActivity(MagazineIMGViewPage.class, intent).setup().get();
		assertEquals(2, pager.viewPager.getAdapter().getCount());
	}

	/** A tapped HTML issue (read model 1) has its page fetched and shown by the HTML screen. */
	@Test
	public void htmlIssueIsShown() throws Exception {
		MagazineContentListActivity list = openList(201, 2);
		ArticleEntry item = list.pagedContent.get(0);
		shadowOf(list.listView).performItemClick(1);
		SubscribeSession.await(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MagazineHtmlContentActivity.class.getName(), intent.getComponent().getClassName());
		MagazineHtmlContentActivity page = Robolectric.buildActivity(MagazineHtmlContentActivity.class, intent).setup().get();
		assertEquals(item.itemId, page.itemId);
		WebView web = SubscribeSession.find(page.getWindow().getDecorView(), WebView.class);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本期介绍年货采购"));
		// titled with its magazine; back closes it
		assertEquals("城市生活周刊", ((TextView) page.findViewById(R.id.magazine_content_title)).getText().toString());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	/** Update check: the home grid's check of the subscriptions asks for the magazine's new issues too and marks it new. */
	@Test
	public void updateCheckMarksSubscribedMagazineNew() throws Exception {
		new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(202), 0, "1000000000", false);
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(202));
		SubscribeItemDao magazines = new SubscribeItemDao(app);
		assertEquals(0, magazines.getItem(202).newData);
		new CheckColumnUpdateTask(app, false).execute();
		SubscribeSession.await(() -> magazines.getItem(202).newData == 1);
	}

	/** Magazine sync: the start-up fetch stores a magazine with its logo, and the next one updates it once it changed on the server (its subscriber count). */
	@Test
	public void nextFetchUpdatesChangedMagazine() throws Exception {
		SubscribeItemDao magazines = new SubscribeItemDao(app);
		SubscribeSession.await(() -> magazines.getItemsByKey("1000000000") != null);
		String stored = magazines.getItemsByKey("1000000000").get(0).contentHash;
		assertTrue(magazines.getItem(201).imageUrl.endsWith("/img/mag_city.png"));
		// the stand-in is shared: whatever the start, turn the account's subscription over
		boolean before = SubscribeSession.serverSubscribed(201);
		if (before) {
			new SubscribeDbAdapter(app).unsubscribeColumns(app, Arrays.asList(201));
		} else {
			new SubscribeDbAdapter(app).addSubscribes(app, Arrays.asList(201), 0, "", false);
		}
		SubscribeSession.await(() -> SubscribeSession.serverSubscribed(201) != before);
		SubscribeSession.fetchColumns(app);
		SubscribeSession.await(() -> {
			String now = magazines.getItemsByKey("1000000000").get(0).contentHash;
			return now != null && !now.equals(stored);
		});
	}
}
