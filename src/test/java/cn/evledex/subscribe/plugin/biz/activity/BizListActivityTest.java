package cn.evledex.subscribe.plugin.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;
import cn.evledex.subscribe.plugin.biz.cache.MenuCache;
import mail139.mpost.MPostTestRunner;

/**
 * A service account's conversation list offline: the cached articles as one bubble per issue, the
 * cached menus in the bottom bar, and a web menu opening the in-app browser.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class BizListActivityTest {
	private static final int COLUMN = 301;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static ContentValues menu(int id, int eventType, String name, String wapUrl) {
		ContentValues v = new ContentValues();
		v.put("columnid", COLUMN);
		v.put("menuid", id);
		v.put("parentid", 0);
		v.put("menuname", name);
		v.put("menukey", "k" + id);
		v.put("menusort", id);
		v.put("eventtype", eventType);
		v.put("resourceid", id);
		v.put("wapurl", wapUrl);
		return v;
	}

	private static ContentValues article(int itemId, double issue, String title) {
		ContentValues v = new ContentValues();
		v.put("columnid", COLUMN);
		v.put("itemid", itemId);
		v.put("periodical_id", issue);
		v.put("title", title);
		v.put("pubdate", 1700000000000L);
		v.put("content_type", 0);
		return v;
	}

	@Test
	public void cachedIssuesAndMenusShowAndWebMenuOpensBrowser() {
		List<ContentValues> menus = new ArrayList<ContentValues>();
		menus.add(menu(1, 1, "官网", "http://127.0.0.1:18080/WebService/img/svc_weather.png"));
		menus.add(menu(2, 0, "今日天气", ""));
		new MenuCache(app).saveMenus(menus);
		List<ContentValues> articles = new ArrayList<ContentValues>();
		articles.add(article(3001, 5, "今日天气：晴转多云"));
		articles.add(article(3002, 6, "寒潮蓝色预警"));
		articles.add(article(3003, 6, "降温提示"));
		new ArticleCache(app).saveArticles(articles);

		Intent intent = new Intent(app, BizListActivity.class).putExtra("columnId", COLUMN);
		BizListActivity activity = Robolectric.buildActivity(BizListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// two issues, the second holding two articles
		assertEquals(2, activity.adapter.getCount());
		assertEquals(6.0, activity.adapter.getLastTime(), 0.0);
		// menus come newest menuid first
		assertEquals(View.VISIBLE, activity.topContainer.getVisibility());
		assertEquals("今日天气", activity.labels[0].getText().toString());
		assertEquals("官网", activity.labels[1].getText().toString());

		activity.tabs[1].performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BizWebViewActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("url"),
				started.getStringExtra("url").startsWith("http://127.0.0.1:18080/WebService/img/svc_weather.png?&uin="));
	}
}
